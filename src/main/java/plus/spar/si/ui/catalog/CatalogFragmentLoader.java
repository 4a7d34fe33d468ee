/*
 * A presenter that loads one CatalogResponse for a given request through CatalogDataLoader and
 * passes it to a generic DataView. A catalog with no categories counts as empty. Unlike
 * CatalogFragment2, it loads no catalog list and handles no coupon or promotion actions.
 */
package plus.spar.si.ui.catalog;

import androidx.fragment.app.Fragment;

import app.mvp.DataView;
import app.mvp.ServerDataPresenter;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.catalog.CatalogResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class CatalogFragmentLoader extends ServerDataPresenter<DataView<CatalogResponse>, CatalogDataLoader.CatalogRequest, CatalogResponse> {

    public CatalogFragmentLoader(Fragment fragment, DataView<CatalogResponse> view, CatalogDataLoader.CatalogRequest data) {
        super(fragment, view, data);
    }

    @Override
    protected DataLoaderWithCache<CatalogDataLoader.CatalogRequest, CatalogResponse> createDataLoader(DataLoaderListener<CatalogResponse, DataLoaderResult<CatalogResponse>> listener) {
        return new CatalogDataLoader(listener);
    }

    @Override
    protected boolean isEmpty(CatalogResponse response) {
        return response.getCategories().isEmpty();
    }
}
