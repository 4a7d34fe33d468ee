/*
 * Shows a guest screen that offers login or registration, both started with request code 2009.
 * When a result arrives with that request code and result code 101, it clears result 108 and asks
 * MainActivity to pop the shopping lists fragment.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import hu.spar.mobile.R;

import plus.spar.si.ScreenOpener;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.main.MainActivity;

public class ShareGuestFragment extends BaseFragment {

    @Override
    protected View createContentView(final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_guest, container, false);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
        final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // back from the login or registration screen opened below
        if (requestCode == 2009 && resultCode == 101) {
            // The host activity must be a MainActivity, or the cast on the next line throws.
            clearResult(108);
            ((MainActivity) getActivity()).popShoppingListsFragment();
        }
    }

    @OnClick(R.id.btn_login)
    void onLoginClicked() {
        // The request code must match the check in onActivityResult, or the return from login is
        // ignored.
        ScreenOpener.openCdcLoader(this, 2009, 2);
    }

    @OnClick(R.id.btn_register)
    void onRegisterClicked() {
        // This uses the same request code as login, so either path ends in the same handling in
        // onActivityResult.
        ScreenOpener.openOnboardingRegisterStep1(this, 2009, false);
    }
}
