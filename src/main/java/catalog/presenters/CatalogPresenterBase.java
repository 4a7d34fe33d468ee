/*
 * Minimal presenter that loads a CatalogResponse through CatalogDataLoader for a given catalog
 * type into any DataView, with the request's second flag set to false. It handles no actions and
 * treats data as empty when isMyFavouritesCatalogEmpty reports so.
 */
package catalog.presenters;

import androidx.fragment.app.Fragment;

import app.mvp.DataView;
import app.mvp.ServerDataPresenter;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.ui.catalog.CatalogDataLoader;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class CatalogPresenterBase extends ServerDataPresenter<DataView<CatalogResponse>, CatalogDataLoader.CatalogRequest, CatalogResponse> {

    public CatalogPresenterBase(Fragment fragment, DataView<CatalogResponse> view, int catalogType) {
        // Unlike CatalogPresenter, builds the request with false as its second argument.
        super(fragment, view, new CatalogDataLoader.CatalogRequest(catalogType, false));
    }

    @Override
    protected DataLoaderWithCache<CatalogDataLoader.CatalogRequest, CatalogResponse> createDataLoader(DataLoaderListener<CatalogResponse, DataLoaderResult<CatalogResponse>> dataLoaderListener) {
        return new CatalogDataLoader(dataLoaderListener);
    }

    @Override
    protected boolean isEmpty(CatalogResponse data) {
        return data.isMyFavouritesCatalogEmpty();
    }
}
