/*
 * Loads the MySpar inbox through the shared server-data presenter with a MySparInboxDataLoader
 * that needs no key. A response is treated as empty unless it has a My5 part with at least one
 * favourite.
 */
package app.catalog2;

import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import app.error.MySparInboxDataLoader;
import app.mvp.DataView;
import app.mvp.ServerDataPresenter;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.myspar.MySparInboxResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class MySparInboxPresenter extends ServerDataPresenter<DataView<MySparInboxResponse>, Void, MySparInboxResponse> {
	public MySparInboxPresenter(final Fragment base, final DataView<MySparInboxResponse> view) {
		super(base, view);
	}

	@Override
	protected DataLoaderWithCache<Void,MySparInboxResponse> createDataLoader(
			final DataLoaderListener<MySparInboxResponse, DataLoaderResult<MySparInboxResponse>> listener) {
		return new MySparInboxDataLoader(listener);
	}

	@Override
	protected boolean isEmpty(final MySparInboxResponse response) {
		// Checks run in order, so a null response or a null My5 part counts as empty before
		// getMyFavourites is called.
		return response == null || response.getMy5() == null || response.getMy5().getMyFavourites().isEmpty();
	}

	@Override
	public void onDataLoaderPreload(int loaderId, MySparInboxResponse response) {
		// Only a non-empty preload from the presenter's own loader id sets the inherited
		// dataLoaded flag.
		if (loaderId == R.id.server_data_presenter_dataloader && !isEmpty(response))
			dataLoaded = true;
	}
}
