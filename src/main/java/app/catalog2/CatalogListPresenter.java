/*
 * Loads the catalog for one catalog mode through the shared server-data presenter, with a
 * CatalogDataLoader keyed by that mode as an Integer. A response is treated as empty when it is
 * null or has no categories.
 */
package app.catalog2;

import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import app.home.items.CatalogDataLoader;
import app.mvp.DataView;
import app.mvp.ServerDataPresenter;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.catalog.CatalogResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class CatalogListPresenter extends ServerDataPresenter<DataView<CatalogResponse>, Integer, CatalogResponse> {
	public CatalogListPresenter(final Fragment base, final DataView<CatalogResponse> view, int catalogMode) {
		super(base, view, catalogMode);
	}

	@Override
	protected DataLoaderWithCache<Integer,CatalogResponse> createDataLoader(
			final DataLoaderListener<CatalogResponse, DataLoaderResult<CatalogResponse>> listener) {
		return new CatalogDataLoader(listener);
	}

	@Override
	protected boolean isEmpty(final CatalogResponse response) {
		return response == null || response.getCategories().isEmpty();
	}

	@Override
	public void onDataLoaderPreload(int loaderId, CatalogResponse response) {
		// Only a preload from the presenter's own loader id that is non-empty sets the inherited
		// dataLoaded flag; null or empty preloads leave it as it was.
		if (loaderId == R.id.server_data_presenter_dataloader && !isEmpty(response))
			dataLoaded = true;
	}
}
