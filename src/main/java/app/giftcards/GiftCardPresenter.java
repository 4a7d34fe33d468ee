/*
 * Presenter for the gift card screen: loads gift cards once, answers the card row actions and
 * sends a signed-in user on to the signed-in cards screen. Login and signup first check sign-in,
 * and if the user is already signed in they open the signed-in cards screen and finish the
 * activity instead.
 */
package app.giftcards;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.mvp.DataView;
import app.mvp.ServerDataPresenter;
import app.error.CardActions;
import app.mvp.Refreshable;

import hu.spar.mobile.R;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.myspar.CardInterface;
import plus.spar.si.api.myspar.giftcard.GiftCardResponse;
import plus.spar.si.ui.cards.CardsBaseFragment;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class GiftCardPresenter extends ServerDataPresenter<DataView<GiftCardResponse>, Void, GiftCardResponse> implements CardActions, Refreshable {
	public GiftCardPresenter(final Fragment base, final DataView<GiftCardResponse> view) {
		super(base, view);
	}

	/**
	 * Returns true when the user is signed in; closeIfSignedIn then opens the signed-in cards
	 * screen and finishes the activity.
	 */
	private boolean refreshIfSignedIn()
	{
		if (DataManager.getInstance().isUserSignedIn())
		{
			closeIfSignedIn();
			return true;
		}
		return false;
	}

	@Override
	public void onSuperShopLogoutClicked()
	{
	}

	@Override
	protected boolean isEmpty(final GiftCardResponse response) {
		// No response counts as empty.
		return false;
	}

	@Override
	public void openAddGiftCard() {
		ScreenOpener.openAddGiftCard(getFragment(), 1313);
	}

	@Override
	protected DataLoaderWithCache<Void, GiftCardResponse> createDataLoader(final DataLoaderListener<GiftCardResponse, DataLoaderResult<GiftCardResponse>> listener) {
		return new GiftCardDataLoader(listener);
	}

	public void openLoginForResult() {
		if (!refreshIfSignedIn())
			ScreenOpener.openCdcLoader(getFragment(), 1331, 2);
	}

	public void openSignupForResult() {
		if (!refreshIfSignedIn())
			ScreenOpener.openOnboardingRegisterStep1(getFragment(), 1332, false);
	}

	@Override
	public void openGiftCardDetails(CardInterface card) {
		ScreenOpener.openGiftCardDetails(getFragment(), 0, card);
	}

	@Override
	public void openSuperShopConnect() {
		ScreenOpener.openSuperShopConnectDefault(getFragment());
	}

	@Override
	public void refresh() {
		// Opens the gift card terms in a web view with request code 0 rather than reloading the
		// data.
		ScreenOpener.openWebViewForResult(getFragment(), 0, R.id.webview_activity_my_spar_guest_gift_card_terms, null, getFragment().getString(R.string.gift_card_terms));
	}

	@Override
	public void removeCard(CardInterface card) {
		((CardsBaseFragment)getFragment()).showDeleteDialog(card);
	}

	public void closeIfSignedIn()
	{
		final Activity activity = getFragment().getActivity();
		// A detached fragment has no activity, and then nothing happens.
		if (activity != null && DataManager.getInstance().isUserSignedIn())
		{
			ScreenOpener.openCardsSignedIn(activity, null);
			activity.finish();
		}
	}

	@Override
	public void onDataLoaderFinished(int loaderId, DataLoaderResult<GiftCardResponse> result) {
		super.onDataLoaderFinished(loaderId, result);
		// The loader is destroyed after its first finished load, so results come in once per
		// loader.
		if (loaderId == R.id.server_data_presenter_dataloader)
			destroyDataLoader();
	}
}
