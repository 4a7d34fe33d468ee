package plus.spar.si.ui.contract;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

import app.contract.TermsContractViewHelper;

import plus.spar.si.api.contract.GeneralTermsContractResponse;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;

/**
 * Fragment that shows the {@link GeneralTermsContractResponse} and buttons to sign it.
 * Intended to be hosted in a {@link GeneralTermsContractActivity}.
 */
public class GeneralTermsContractFragment extends DataLoaderFragment<GeneralTermsContractPresenter> implements GeneralTermsContractView
{
	//region Fields
	private GeneralTermsContractResponse contract;

	@BindView(R.id.btn_accept)
	SparButton btnAccept;
	@BindView(R.id.btn_skip)
	TextView btnSkip;
	@BindView(R.id.animation_view)
	LottieAnimationView animationView;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_description)
	TextView tvDescription;
	@BindView(R.id.tv_contract)
	SparLinkTextView tvContract;
	@BindView(R.id.btn_container)
	View btnContainer;
	@BindView(R.id.divider)
	View divider;

	private TermsContractViewHelper contentHelper;
	//endregion

	//region Methods
	@Override
	protected GeneralTermsContractPresenter createLoader()
	{
		// The fragment is passed both as the owning fragment and as the view that the presenter
		// drives.
		return new GeneralTermsContractPresenter(this, this);
	}

	//region Life Cycle
	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_onboarding_register_step_1, container, false);
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This is created in onCreate rather than onViewCreated, so the helper restores from saved
		// state once per fragment instance, not once per view.
		contentHelper = new TermsContractViewHelper(savedInstanceState);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// This relies on contentHelper already existing, which onCreate guarantees.
		contentHelper.playAnimationDelayed(view, animationView);

		//Extract contract from arguments
		final Bundle arguments = getArguments();
		if(arguments != null)
		{
			// The contract arrives under this key. If the arguments or the value are absent, the
			// text views stay unbound and contract stays null.
			contract = arguments.getParcelable("GeneralTermsContractFragment.contract");

			//Bind the contract to the text view's
			if(contract != null)
			{
				contentHelper.bindContract(contract, tvTitle, tvDescription, tvContract);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// This pairs with the helper constructor in onCreate, which receives this bundle back on
		// recreation.
		contentHelper.saveState(outState);
	}
	//endregion

	//region Views
	/**
	 * Called when clicking on the accept button and tells the presenter to send the acceptance
	 * of the contract to the server.
	 */
	@OnClick(R.id.btn_accept)
	void onNextClicked()
	{
		// Accept sends true. Skip sends the same request with false, which the presenter treats as
		// a rejection and answers by signing the user out.
		getLoader().acceptContract(contract.getId(), true);
	}

	@OnClick(R.id.btn_skip)
	void onSkipClicked()
	{
		getLoader().acceptContract(contract.getId(), false);
	}
	//endregion

	@Override
	public void close()
	{
		final Activity activity = getActivity();
		if(activity != null)
		{
			// Finishing the host runs GeneralTermsContractActivity.onDestroy, which reports the
			// contract as closed.
			activity.finish();
		}
	}

	@Override
	public void setButtonsEnabled(boolean enabled)
	{
		// Both buttons change together, so neither answer can be sent while a request is in
		// flight.
		btnAccept.setEnabled(enabled);
		btnSkip.setEnabled(enabled);
	}
	//endregion
}
