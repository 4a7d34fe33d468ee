/*
 * Base activity that applies the app language to its context, reports each lifecycle step to the
 * shared application state and analytics, and configures an optional toolbar once content exists.
 * Subclasses customize it by overriding the title, subtitle, up-button and secure-screen hooks. On
 * resume it also reacts to a sticky close-other-activities event, so that only the requested
 * activity class stays open.
 */
package app.mvp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.analytics3.AdobeAnalyticsTracker;
import app.core.LocaleUtils;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.ApplicationState;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.event.CloseOtherActivitiesEvent;
import plus.spar.si.api.promo.ExposedContentManager;
import plus.spar.si.api.promo.ExposedContentStack;
import plus.spar.si.ui.cards.CardsGuestActivity;
import plus.spar.si.ui.cards.CardsSignedInActivity;
import plus.spar.si.ui.controls.SparToolbar;
import plus.spar.si.ui.main.MainActivity;

public class ToolbarActivity extends AppCompatActivity {

    private SparToolbar toolbar;

    @Override
    protected void attachBaseContext(Context base) {
        // The language-wrapped context's configuration is applied as an override here because
        // applyOverrideConfiguration must run before the activity's resources are first accessed;
        // a null configuration is replaced with an empty one.
        base = LocaleUtils.applyAppLanguage(base);
        super.attachBaseContext(base);
        if (base != null && base.getResources() != null) {
            Configuration tmp = base.getResources().getConfiguration();
            if (tmp == null) {
                tmp = new Configuration();
            }
            this.applyOverrideConfiguration(tmp);
        }
    }

    protected SparToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Null by default; subclasses override it to supply the toolbar subtitle set in onPostCreate.
     */
    protected String getToolbarSubtitle() {
        return null;
    }

    protected String getToolbarTitle() {
        return null;
    }

    protected boolean isHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the exposed content screen
        if (requestCode == 1013 && resultCode == RESULT_OK) {
            // A result without data is ignored; otherwise the returned stack is reopened with this
            // activity as its host.
            if (data != null) {
                ExposedContentStack stack = data.getParcelableExtra("ExposedContentFragment.resultExposedContentStack");
                ExposedContentManager.getInstance().openExposedContent(this, stack);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationState.getInstance().onActivityCreated(this, savedInstanceState);

        // Subclasses that return true from isSecureScreen get an unlocked orientation; all others
        // stay locked.
        ViewUtils.setOrientationLocked(!isSecureScreen(), this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up button behaves like the system back button, so any back handling a
            // subclass adds also applies to it.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, which resumes the same shared state and analytics lifecycle.
        ApplicationState.getInstance().onActivityPaused(this);
        AdobeAnalyticsTracker.pauseLifecycle(this);
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        // Runs after subclasses have set their content in onCreate, so the toolbar can be found;
        // layouts without it skip the setup, and getToolbar then stays null.
        super.onPostCreate(savedInstanceState);

        // find toolbar
        toolbar = findViewById(R.id.toolbar);

        // if toolbar exists, configure
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            // set up the action bar
            getSupportActionBar().setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());

            // set up title and subtitle
            toolbar.setTitles(getToolbarTitle(), getToolbarSubtitle());

            // set up overflow icon
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu_overflow));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // handle close other activities event
        final CloseOtherActivitiesEvent closeOtherActivitiesEvent = EventBus.getDefault().getStickyEvent(CloseOtherActivitiesEvent.class);
        if (closeOtherActivitiesEvent != null) {
            if (getClass() == closeOtherActivitiesEvent.getClassToKeep()) {
                // remove sticky event
                EventBus.getDefault().removeStickyEvent(CloseOtherActivitiesEvent.class);

                // open activity
                if (getClass() == CardsSignedInActivity.class) {
                    // Only the two card activities reopen themselves with the event's action; any
                    // other kept class just clears the event.
                    ScreenOpener.openCardsSignedIn(this, closeOtherActivitiesEvent.getAction());
                } else if (getClass() == CardsGuestActivity.class) {
                    ScreenOpener.openCardsGuest(this, closeOtherActivitiesEvent.getAction());
                }
            } else {
                // finish activity if it is not root activity
                if (isTaskRoot() || this instanceof MainActivity) {
                    // if task root, do nothing
                } else {
                    // finish non-root activity
                    finish();
                }
            }
        }

        ApplicationState.getInstance().onActivityResumed(this);
        AdobeAnalyticsTracker.startLifecycle(this);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        ApplicationState.getInstance().onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationState.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationState.getInstance().onActivityStopped(this);
    }

    /**
     * The false default keeps the orientation locked in onCreate.
     */
    protected boolean isSecureScreen() {
        return false;
    }

    /**
     * Switches between the close icon and the up indicator; it does nothing when the layout has no
     * toolbar.
     */
    public void setCloseIcon(final boolean close) {
        if (getToolbar() != null) {
            getToolbar().setNavigationIcon(close ? R.drawable.ic_close : R.drawable.toolbar_up_indicator);
        }
    }
}
