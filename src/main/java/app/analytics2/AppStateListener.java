/*
 * Bridges app lifecycle callbacks to analytics: foreground and background transitions become
 * onAppStatusChanged events on the shared dispatcher, while visible-activity changes are ignored.
 */
package app.analytics2;

import android.app.Activity;

import plus.spar.si.ApplicationState;

public class AppStateListener implements ApplicationState.ApplicationStateListener {

    @Override
    public void onCurrentVisibleActivity(Activity activity) {

    }

    @Override
    public void onApplicationInForeground() {
        AnalyticsDispatcher.getInstance().onAppStatusChanged(ApplicationState.State.FOREGROUND);
    }

    @Override
    public void onApplicationInBackground() {
        AnalyticsDispatcher.getInstance().onAppStatusChanged(ApplicationState.State.BACKGROUND);
    }
}
