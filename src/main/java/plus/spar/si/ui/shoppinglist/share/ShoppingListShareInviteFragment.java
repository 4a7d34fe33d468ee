/*
 * Share screen for invitations: it hides the in-app option and lets the presenter disable email or
 * SMS. Disabled options are dimmed and made unclickable. The activity results it receives go to
 * its ShoppingListShareInvitePresenter.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import share.ShareInviteView;

import plus.spar.si.ui.main.MainActivity;

public class ShoppingListShareInviteFragment extends ShoppingListShareFragment<ShoppingListShareInvitePresenter>
        implements ShareInviteView {
    /**
     * Sets the container to 30% opacity and disables clicks on it; the divider is only dimmed to
     * match.
     */
    private void disableShareOption(View container, View divider) {
        container.setEnabled(false);
        container.setAlpha(0.3f);
        divider.setAlpha(0.3f);
    }

    @Override
    protected ShoppingListShareInvitePresenter createPresenter() {
        // Requires the host activity to be a MainActivity, otherwise the cast throws.
        return new ShoppingListShareInvitePresenter((MainActivity) getActivity(), this, this);
    }

    @Override
    public void disableEmailShare() {
        disableShareOption(containerShareEmail, dividerEmail);
    }

    @Override
    public void disableSmsShare() {
        disableShareOption(containerShareSms, dividerSms);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the request code, result code and data on unchanged to the presenter.
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so the app option is hidden after presenter.initView has run.
        containerShareApp.setVisibility(View.GONE);
        dividerApp.setVisibility(View.GONE);
    }
}
