/*
 * Presenter that connects a fragment and its data view to a TailorMadeDataLoader and lets
 * ServerDataPresenter drive loading and delivery. It adds only the loader factory and the rule for
 * what counts as an empty result.
 */
package app.catalog2;

import androidx.fragment.app.Fragment;

import app.mvp.DataView;
import app.mvp.ServerDataPresenter;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.catalog.TailorMadeResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class TailorMadeLoader extends ServerDataPresenter<DataView<TailorMadeResponse>, Void, TailorMadeResponse> {

    public TailorMadeLoader(Fragment fragment, DataView<TailorMadeResponse> dataView) {
        super(fragment, dataView);
    }

    @Override
    protected DataLoaderWithCache<Void, TailorMadeResponse> createDataLoader(DataLoaderListener<TailorMadeResponse, DataLoaderResult<TailorMadeResponse>> listener) {
        return new TailorMadeDataLoader(listener);
    }

    @Override
    protected boolean isEmpty(TailorMadeResponse tailorMadeResponse) {
        // A null response or one with no catalogs counts as empty. This assumes getCatalogs is
        // never null.
        return tailorMadeResponse == null || tailorMadeResponse.getCatalogs().isEmpty();
    }
}
