/*
 * Shows the general terms contract that the user accepts to start registration, loading it through
 * a presenter. While loading, the title, contract text and button row are hidden. On an error, a
 * retry view inflated once from a stub is shown, and termsErrorShown keeps hideLoading from
 * revealing the content beneath it until stopRefreshing clears the error. Accepting opens a loader
 * screen, and whatever result code it returns goes to a RegisterResultHandler built from the
 * activity and the fragment arguments. Contract binding, the delayed animation and saved state all
 * go through one TermsContractViewHelper.
 */
package plus.spar.si.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import app.contract.TermsContractViewHelper;
import app.core.ViewUtils;
import app.register.RegisterResultHandler;

import hu.spar.mobile.R;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.contract.GeneralTermsContractResponse;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;

public class OnboardingRegisterStep1Fragment extends DataLoaderFragment<GeneralTermsContractPresenter> implements GeneralTermsContractView
{
	@BindView(R.id.btn_container) View btnContainer;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.tv_description) TextView tvDescription;
	@BindView(R.id.tv_contract) SparLinkTextView tvContract;
	@BindView(R.id.animation_view) LottieAnimationView animationView;
	@BindView(R.id.btn_skip) TextView btnSkip;
	@BindView(R.id.divider) View divider;

	@BindView(R.id.stub_contract_error) ViewStub termsErrorStub;
	private View termsErrorView;
	/**
	 * True from showTermsError until stopRefreshing hides the error view.
	 */
	private boolean termsErrorShown;

	@BindView(R.id.btn_accept) SparButton btnAccept;

	private RegisterResultHandler resultDispatcher;

	@Override protected GeneralTermsContractPresenter createLoader() { return new GeneralTermsContractPresenter(this, this); }

	private TermsContractViewHelper stateHelper;


	@Override protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_onboarding_register_step_1, container, false);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Description, divider and skip stay hidden on this screen, whatever the layout sets.
		ViewUtils.setVisibleOrGone(false, tvDescription, divider, btnSkip);
		stateHelper.playAnimationDelayed(view, animationView);
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState)
	{
		// Created before super.onCreate, so the handler already exists during any base-class code
		// that runs inside onCreate.
		resultDispatcher = new RegisterResultHandler(getActivity(), getArguments());
		super.onCreate(savedInstanceState);

		// Restores helper state from savedInstanceState, and onSaveInstanceState writes it back.
		// onViewCreated uses this helper, which is safe because onCreate runs first in the
		// fragment lifecycle.
		stateHelper = new TermsContractViewHelper(savedInstanceState);
	}

	@Override public void showData(GeneralTermsContractResponse contract)
	{
		stateHelper.bindContract(contract, tvTitle, null, tvContract);
	}

	@Override public void showError(Throwable t, boolean resolvable) { showTermsError(); }

	@Override public void showLoading()
	{
		super.showLoading();
		setContentVisible(false);
	}

	@Override public void hideLoading()
	{
		super.hideLoading();
		// Example: a failed load calls showTermsError and then hideLoading; the flag keeps the
		// title and contract hidden, so the error view stays alone on screen.
		if (!termsErrorShown)
		{
			setContentVisible(true);
		}
	}

	@Override public void stopRefreshing()
	{
		// Does nothing if the error view was never inflated. Otherwise it drops the error and
		// reuses hideLoading to show the content again.
		if (termsErrorView != null)
		{
			ViewUtils.setVisibleOrGone(false, termsErrorView);
			termsErrorShown = false;
			hideLoading();
		}
	}

	@OnClick(R.id.btn_accept)
	void onNextClicked()
	{
		ScreenOpener.openCdcLoader(this, 1102, 1);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any returning screen's result reaches the handler.
		resultDispatcher.handleResult(resultCode);
	}

	@Override public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		stateHelper.saveState(outState);
	}

	private void setContentVisible(boolean visible) { ViewUtils.setVisibleOrGone(visible, tvTitle, tvContract, btnContainer); }

	private void showTermsError()
	{
		// The flag is set before any view work, so a hideLoading that arrives later still leaves
		// the content hidden.
		termsErrorShown = true;
		setContentVisible(false);

		// The error stub is inflated only once; afterwards the inflated view is reused
		if (termsErrorStub != null)
		{
			termsErrorView = termsErrorStub.inflate();
			termsErrorView.findViewById(R.id.error_try_again).setOnClickListener(this::onRetryClicked);
			// A ViewStub can be inflated only once, so nulling it sends later calls straight to
			// the stored view.
			termsErrorStub = null;
		}

		if (termsErrorView != null)
		{
			ViewUtils.setVisibleOrGone(true, termsErrorView);
		}
	}

	private void onRetryClicked(View v)
	{
		// Reloads the contract through the inherited refresh path.
		onRefresh();
	}

	@Override public void showErrorView(Throwable t) { showTermsError(); }
}
