/*
 * Inflates a static about layout and handles licence clicks by asking ScreenNavigator to open the
 * licence screen. Navigation happens only when the host activity is MainActivity.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import hu.spar.mobile.R;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.main.MainActivity;

/**
 * About screen. The licence entries open the licence text.
 */
public class MySparAboutFragment extends BaseFragment {

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.my_spar_profile_about);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with attachToRoot set to false; the caller adds the returned view to the
		// container.
		return inflater.inflate(R.layout.fragment_my_spar_about, container, false);
	}

	/**
	 * Bound to both licence views by MySparAboutFragment_ViewBinding.
	 */
	void onLottieLicenseClicked() {
		FragmentActivity activity = getActivity();
		// With any other host, or with a detached fragment whose activity is null, the click does
		// nothing.
		if (activity instanceof MainActivity) {
			ScreenNavigator.openAboutLicense((MainActivity) activity);
		}
	}
}
