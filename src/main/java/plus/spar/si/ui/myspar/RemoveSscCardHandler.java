/*
 * Unassigns the user's SuperShop card. removeSscCard starts the remove loader and records an
 * analytics event. The base presenter's own loader is a CardDataLoader for user card data.
 * onDataLoaderFinished gives every result to the base class first. Then, for the remove loader id
 * only, it shows an error as a network error and destroys the remove loader.
 */
package plus.spar.si.ui.myspar;

import androidx.fragment.app.Fragment;

import app.mvp.DataView;
import app.mvp.ServerDataPresenter;

import app.analytics2.AnalyticsDispatcher;

import app.register.CardDataLoader;

import hu.spar.mobile.R;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.auth.UserCardResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

class RemoveSscCardHandler extends ServerDataPresenter<DataView<UserCardResponse>, Void, UserCardResponse> {

    /**
     * The remove loader reports to this presenter, so its results share onDataLoaderFinished with
     * the base card loader.
     */
    private final RemoveSuperShopCardLoader removeSscLoader = new RemoveSuperShopCardLoader(this);

    RemoveSscCardHandler(Fragment fragment, DataView<UserCardResponse> view) {
        super(fragment, view);
    }

    @Override
    protected void registerLoaders() {
        super.registerLoaders();
        registerLoader(R.id.my_spar_profile_settings_remove_ssc_dataloader, removeSscLoader);
    }

    @Override
    protected boolean isEmpty(UserCardResponse data) {
        // The base presenter never treats any card response as empty.
        return false;
    }

    @Override
    protected DataLoaderWithCache<Void, UserCardResponse> createDataLoader(DataLoaderListener<UserCardResponse, DataLoaderResult<UserCardResponse>> listener) {
        return new CardDataLoader(listener);
    }

    @Override
    public void onDataLoaderPreload(int dataLoaderId, UserCardResponse data) {

    }

    @Override
    public void onDataLoaderFinished(int dataLoaderId, DataLoaderResult<UserCardResponse> result) {
        super.onDataLoaderFinished(dataLoaderId, result);

        // For the remove id, success needs nothing beyond the base handling above. The remove
        // loader is destroyed after either outcome.
        if (dataLoaderId == R.id.my_spar_profile_settings_remove_ssc_dataloader) {
            if (result.isError()) {
                getView().showNetworkError(result.getException());
            }

            removeSscLoader.destroy();
        }
    }

    public void removeSscCard() {
        removeSscLoader.load();
        // The analytics event is recorded as soon as the load starts, before the removal result is
        // known.
        AnalyticsDispatcher.getInstance().onSuperShopCardUnassigned();
    }
}
