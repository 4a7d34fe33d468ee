/*
 * Drives the prize game screen. When the view is created it sets up the terms link and the
 * participate button from the game. Joining starts a participation request through the prize game
 * loader. On success the screen switches to the participated state; on failure it shows a network
 * error and destroys the loader.
 */
package plus.spar.si.ui.landing;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import app.analytics2.AnalyticsDispatcher;

import app.home.items.ScreenCallback;

import app.mvp.DataLoaderPresenter;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.landing.PrizeGame;
import plus.spar.si.ui.main.MainActivity;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

class PrizeGamePresenter extends DataLoaderPresenter<ScreenCallback>
		implements DataLoaderListener<Void, DataLoaderResult<Void>> {

	private final PrizeGame prizeGame;
	private final boolean confirmMode;
	/**
	 * The loader reports to this presenter, its listener, through onDataLoaderFinished.
	 */
	private final PrizeGameDataLoader loader = new PrizeGameDataLoader(this);

	public PrizeGamePresenter(Fragment fragment, ScreenCallback callback, PrizeGame prizeGame, boolean confirmMode) {
		super(fragment, callback);
		this.prizeGame = prizeGame;
		this.confirmMode = confirmMode;
	}

	@Override
	public void onViewCreated() {
		// The terms link is shown only when the game has a terms URL.
		getView().setTermsVisible(!TextUtils.isEmpty(prizeGame.getTermsUrl()));

		// Confirm mode forces the first button flag to false and shows the confirm message at
		// once, ignoring isParticipating. Otherwise that flag is true only while the user has not
		// joined.
		if (confirmMode) {
			getView().setParticipateButtonState(false, prizeGame.isActive());
			getView().showParticipated(prizeGame.getConfirmMessage());
		} else {
			getView().setParticipateButtonState(!prizeGame.isParticipating(), prizeGame.isActive());
		}

		// The base call runs after the participate button is set up.
		super.onViewCreated();
	}

	@Override
	protected void registerLoaders() {
		registerLoader(R.id.prize_game_dataloader, loader);
	}

	@Override
	public void onDataLoaderFinished(int dataLoaderId, DataLoaderResult<Void> result) {
		if (result.isError()) {
			getView().showNetworkError(result.getException());
			loader.destroy();
		} else {
			// After a successful join, the Aktualno data is invalidated before the screen switches
			// to the same participated state as confirm mode.
			DataManager.getInstance().invalidateAktualno();
			ScreenCallback view = getView();
			view.setParticipateButtonState(false, prizeGame.isActive());
			view.showParticipated(prizeGame.getConfirmMessage());
		}
	}

	@Override
	public void onDataLoaderPreload(int dataLoaderId, Void data) {
	}

	public void openTerms() {
		ScreenNavigator.openPrizeGameTerms((MainActivity) getFragment().getActivity(), prizeGame.getTermsUrl());
	}

	public void joinPrizeGame() {
		int prizeGameId;
		try {
			// A non-numeric id aborts the join.
			prizeGameId = Integer.parseInt(prizeGame.getId());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		// The analytics event is sent as soon as the load starts, not when it succeeds.
		loader.load(prizeGameId, true);
		AnalyticsDispatcher.getInstance().onPrizeGameParticipated(String.valueOf(prizeGame.getId()));
	}
}
