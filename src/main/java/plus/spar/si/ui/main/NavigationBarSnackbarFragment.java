/*
 * Hosts a snackbar view that reacts to two EventBus events: one shows an error toast built from
 * the event's exception, the other switches a bottom margin on or off. The margin equals the
 * navigation bar height dimension, and the on/off flag is saved with the instance state and
 * reapplied once the view is recreated.
 */
package plus.spar.si.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.event.NavigationBarSnackbarEvent;
import plus.spar.si.api.event.SnackbarMarginEvent;
import plus.spar.si.ui.BaseFragment;

public class NavigationBarSnackbarFragment extends BaseFragment {
    /**
     * Set by SnackbarMarginEvent or by restored state, and read only by updateMargin.
     */
    private boolean addMargin;

    private void updateMargin() {
        View view = getView();

        // Without a view or layout params there is nothing to adjust, so the call returns early;
        // the flag stays stored so a later call can still apply it.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }

        // Only the bottom margin changes; the other three sides are forced to 0.
        ViewUtils.setMargins(view, 0, 0, 0,
                addMargin ? getResources().getDimensionPixelSize(R.dimen.navbar_height_with_oval) : 0);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activate_link_snackbar, container, false);
    }

    @Subscribe
    public void onMessageEvent(NavigationBarSnackbarEvent event) {
        showErrorToast(event.getException());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onViewCreated.
        outState.putBoolean("NavigationBarSnackbarFragment.addMargin", addMargin);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On a first creation nothing is restored, so the flag stays false and the layout's own
        // margins are left alone.
        if (savedInstanceState != null) {
            addMargin = savedInstanceState.getBoolean("NavigationBarSnackbarFragment.addMargin", false);

            updateMargin();
        }
    }

    @Subscribe
    public void onMessageEvent(SnackbarMarginEvent event) {
        addMargin = event.isAddMargin();

        updateMargin();
    }
}
