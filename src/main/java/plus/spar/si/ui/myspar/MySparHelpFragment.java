/*
 * Shows a static help screen. Its activate button sets four first-time-use flags in
 * SettingsManager to false, clears the fragment result with code 111, and then leaves through the
 * activity's back navigation.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import hu.spar.mobile.R;

import plus.spar.si.api.SettingsManager;
import plus.spar.si.ui.BaseFragment;

public class MySparHelpFragment extends BaseFragment {

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.my_spar_profile_help);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_spar_help, container, false);
	}

	@OnClick(R.id.btn_activate)
	public void onActivateClick() {

		// All four flags are written before the back press, so their new values are already stored
		// when this screen is left.
		SettingsManager.setFtuLandingShown(false);
		SettingsManager.setFtuShoppingListShown(false);
		SettingsManager.setFtuShoppingListDeleteShown(false);
		SettingsManager.setFtuGiftCardShown(false);

		// The result is cleared before the back press, while this fragment is still attached to
		// the activity.
		clearResult(111);
		getActivity().onBackPressed();
	}
}
