/*
 * Drives the card-connect onboarding screen: connectCard starts the loader, onDataLoaderFinished
 * either shows a network error or ends the activity with the success result, and closeWithCancel
 * ends it with the cancel result. The presenter is its own loader listener, and the loader is
 * registered under one id that the callback checks.
 */
package plus.spar.si.ui.onboarding;

import android.app.Activity;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import app.analytics2.AnalyticsDispatcher;
import app.mvp.DataLoaderPresenter;
import app.mvp.LoadingView;

import hu.spar.mobile.R;

import java.util.Date;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.auth.UserCardResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

class ConnectSuperShopCardPresenter extends DataLoaderPresenter<LoadingView>
	implements DataLoaderListener<UserCardResponse, DataLoaderResult<UserCardResponse>> {
	private final ConnectSuperShopCardLoader connectLoader;

	ConnectSuperShopCardPresenter(Fragment fragment, LoadingView view) {
		super(fragment, view);
		connectLoader = new ConnectSuperShopCardLoader(this);
	}

	@Override
	protected void registerLoaders() {
		registerLoader(R.id.onboarding_connect_supershop_card_presenter_dataloader, connectLoader);
	}

	public void openRegisterUrl() {
		ScreenOpener.openUrl(getFragment().getActivity(), getFragment().getString(R.string.register_supershop_card_url));
	}

	public void connectCard(String cardNumber, Date expirationDate) {
		// The analytics event below is sent as soon as the request starts, before the server has
		// answered.
		connectLoader.load(new Pair<>(cardNumber, expirationDate), true);
		AnalyticsDispatcher.getInstance().onSuperShopCardAssigned();
	}

	@Override
	public void onDataLoaderFinished(int identifier, DataLoaderResult<UserCardResponse> dataLoaderResult) {
		// Other identifiers are ignored; both branches end by destroying the loader, so it is
		// destroyed after success and after failure alike.
		if (identifier ==  R.id.onboarding_connect_supershop_card_presenter_dataloader) {
			if (dataLoaderResult.isError()) {
				getView().showNetworkError(dataLoaderResult.getException());
			} else {
				Activity activity = getFragment().getActivity();
				// 101: card connected
				activity.setResult(101);
				activity.finish();
			}
			connectLoader.destroy();
		}
	}

	public void closeWithCancel() {
		Activity activity = getFragment().getActivity();
		// 100: closed without connecting a card
		activity.setResult(100);
		activity.finish();
	}

	@Override
	public void onDataLoaderPreload(int identifier, UserCardResponse result) {

	}
}
