/*
 * Shows whether the signed-in user has a SuperShop card and lets the user connect one, apply for
 * one, or remove it. refreshCardState is the one place that maps user data to the two containers;
 * it runs on view creation, when the loader delivers data, and on UserUpdatedEvent. Removal goes
 * through a confirmation dialog with request code 1305, and choosing button 2 there asks the
 * RemoveSscCardHandler loader to remove the card. showLoading and hideLoading toggle an overlay
 * across the screen during loading.
 */
package plus.spar.si.ui.myspar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.mvp.DataView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.auth.SuperShopCard;
import plus.spar.si.api.auth.UserCardResponse;
import plus.spar.si.api.event.UserUpdatedEvent;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.utils.FormatUtils;

public class MySparProfileCardFragment extends DataLoaderFragment<RemoveSscCardHandler>
		implements DataView<UserCardResponse>
{

	@BindView(R.id.container_ssc_connected)
	View containerSscConnected;

	@BindView(R.id.container_ssc_not_connected)
	View containerSscNotConnected;

	@BindView(R.id.tv_review_ssc_card_num)
	SparTextView tvSsCardNumber;

	@BindView(R.id.loading_overlay)
	FrameLayout loadingOverlay;


	@Override
	protected RemoveSscCardHandler createLoader() {
		return new RemoveSscCardHandler(this, this);
	}

	@Override
	public void showData(UserCardResponse data) {

		refreshCardState();
	}

	public void refreshCardState()
	{
		final SparUser suser = DataManager.getInstance().getSignedInUser();

		// With no signed-in user, both containers are gone, so neither the connect buttons nor the
		// remove button can be reached.
		if (suser == null)
		{
			ViewUtils.setVisibleOrGone(false, containerSscConnected);
			ViewUtils.setVisibleOrGone(false, containerSscNotConnected);
		}
		else {

			// Whether a card exists comes from DataManager, not from suser's own card. The barcode
			// read below therefore relies on the two agreeing.
			final boolean scardAvailable = DataManager.getInstance().isUserWithSuperShopCard();

			ViewUtils.setVisibleOrGone(scardAvailable, containerSscConnected);
			ViewUtils.setVisibleOrGone(!scardAvailable, containerSscNotConnected);

			if (scardAvailable)
			{
				final SuperShopCard ssc = suser.getSuperShopCard();
				// For display, the raw barcode value goes through FormatUtils.formatCardNumber.
				tvSsCardNumber.setText(FormatUtils.formatCardNumber(ssc.getBarcode().getValue()));
			}
		}
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
		ViewUtils.setVisibleOrGone(false, loadingOverlay);
	}

	@Override
	public void showLoading() {
		super.showLoading();
		ViewUtils.setVisibleOrGone(true, loadingOverlay);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_spar_profile_card, container, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1305 matches the request code used in onRemoveSscClicked. Other codes and cancelled
		// dialogs are ignored.
		if (requestCode == 1305 && resultCode == Activity.RESULT_OK) {
			final Button selectedButton = data.getParcelableExtra("MessageDialog.resButton");
			// Id 2 is the remove button built in onRemoveSscClicked. Id 1, cancel, does nothing.
			if (selectedButton.getId() == 2)
				getLoader().removeSscCard();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Sets the initial card state before any loader data arrives.
		refreshCardState();
	}

	@OnClick(R.id.btn_ssc_connect)
	void onConnectSscClicked() {
		ScreenOpener.openSuperShopConnectDefault(this);
	}

	@OnClick(R.id.btn_ssc_apply)
	void onApplyForSscClicked() {
		ScreenOpener.openUrl(getActivity(), getString(R.string.register_supershop_card_url));
	}

	@OnClick(R.id.btn_ssc_remove)
	void onRemoveSscClicked() {
		ScreenOpener.showMessageDialogForFragment(this,
				1305,
				R.drawable.ic_dialog_spar,
				getString(R.string.my_spar_profile_settings_remove_ssc_dialog_title),
				null,
				new Button(1, getString(R.string.general_cancel), null),
				new Button(2, getString(R.string.general_remove), null));
	}

	@Subscribe
	public void onMessageEvent(UserUpdatedEvent event) {
		refreshCardState();
	}

	/**
	 * The empty handler makes the overlay consume clicks, so the buttons under it cannot be
	 * pressed while loading.
	 */
	@OnClick(R.id.loading_overlay)
	void onLoadingOverlayClicked() {
		//ignore clicks while loading
	}

}
