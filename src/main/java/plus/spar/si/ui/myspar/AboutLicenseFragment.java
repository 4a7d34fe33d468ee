package plus.spar.si.ui.myspar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.ViewUtils;
import app.mvp.DataView;

import hu.spar.mobile.R;

import plus.spar.si.ui.DataLoaderFragment;

/**
 * Shows the licence text that LicenseLoaderTask reads from the assets.
 */
public class AboutLicenseFragment extends DataLoaderFragment<LicenseLoaderTask> implements DataView<String> {

	private TextView tvContent;

	@Override
	public String getTitle2(Context context) {
		return context.getString(R.string.my_spar_profile_about);
	}

	@Override
	protected LicenseLoaderTask createLoader() {
		return new LicenseLoaderTask(this, this);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = ContentTextViews.create(inflater.getContext());
		tvContent = ContentTextViews.textOf(view);
		return view;
	}

	@Override
	public void showData(String data) {
		tvContent.setText(ViewUtils.toSpanned(data));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		tvContent = null;
	}
}
