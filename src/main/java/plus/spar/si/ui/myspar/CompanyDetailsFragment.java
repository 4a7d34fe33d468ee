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

import plus.spar.si.api.myspar.CompanyDetailsResponse;
import plus.spar.si.ui.DataLoaderFragment;

/**
 * Shows the company details loaded from the server.
 */
public class CompanyDetailsFragment extends DataLoaderFragment<CompanyDetailsLoaderTask> implements DataView<CompanyDetailsResponse> {

	private TextView tvContent;

	@Override
	public String getTitle2(Context context) {
		return context.getString(R.string.my_spar_profile_company_details);
	}

	@Override
	protected CompanyDetailsLoaderTask createLoader() {
		return new CompanyDetailsLoaderTask(this, this);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = ContentTextViews.create(inflater.getContext());
		tvContent = ContentTextViews.textOf(view);
		return view;
	}

	@Override
	public void showData(CompanyDetailsResponse data) {
		tvContent.setText(ViewUtils.toSpanned(data.getContent()));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		tvContent = null;
	}
}
