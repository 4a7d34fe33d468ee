/*
 * Loads the shop list through the shared server-data presenter with a ShopsDataLoader that needs
 * no key.
 */
package app.catalog2;

import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import app.mvp.DataView;
import app.mvp.ServerDataPresenter;
import app.shop.select.ShopsDataLoader;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.location.ShopsResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class ShopsPresenter extends ServerDataPresenter<DataView<ShopsResponse>, Void, ShopsResponse> {
	public ShopsPresenter(final Fragment base, final DataView<ShopsResponse> view) {
		super(base, view);
	}

	@Override
	protected DataLoaderWithCache<Void,ShopsResponse> createDataLoader(
			final DataLoaderListener<ShopsResponse, DataLoaderResult<ShopsResponse>> listener) {
		return new ShopsDataLoader(listener);
	}

	@Override
	protected boolean isEmpty(final ShopsResponse response) {
		// Only a non-null response whose shop list is empty counts as empty; a null response is
		// not treated as empty here.
		return response != null && response.getShops().isEmpty();
	}

	@Override
	public void onDataLoaderPreload(int loaderId, ShopsResponse response) {
		// Sets the inherited dataLoaded flag when a preload from the presenter's own loader id
		// passes isEmpty.
		if (loaderId == R.id.server_data_presenter_dataloader && !isEmpty(response))
			dataLoaded = true;
	}
}
