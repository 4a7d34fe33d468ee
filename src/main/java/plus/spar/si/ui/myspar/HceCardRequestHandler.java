/*
 * Sends an HCE card request and reacts to its result. requestHceCard passes the request to a
 * loader that reports back to this presenter under the HCE card loader id. When that loader
 * finishes, a failure is shown on the view as a network error and a success tells the Refreshable
 * callback to refresh. The loader is then destroyed, whichever way the request ended.
 */
package plus.spar.si.ui.myspar;

import androidx.fragment.app.Fragment;

import app.mvp.Refreshable;

import app.mvp.DataLoaderPresenter;
import app.mvp.LoadingView;

import hu.spar.mobile.R;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.supershop.FullRequestHceCardResponse;
import plus.spar.si.api.supershop.RequestHceCardRequest;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class HceCardRequestHandler extends DataLoaderPresenter<LoadingView> implements DataLoaderListener<FullRequestHceCardResponse, DataLoaderResult<FullRequestHceCardResponse>> {

        /**
         * The loader is built with this presenter as its listener, so its results come back
         * through onDataLoaderFinished below.
         */
        private HceCardRequestLoader hceCardLoader = new HceCardRequestLoader(this);
        private Refreshable callback;

        HceCardRequestHandler(Fragment fragment, LoadingView view, Refreshable callback) {
                super(fragment, view);
                this.callback = callback;
        }

        @Override
        protected void registerLoaders() {
                registerLoader(R.id.my_spar_request_hce_card, hceCardLoader);
        }

        @Override
        public void onDataLoaderPreload(int dataLoaderId, FullRequestHceCardResponse data) {
        }

        @Override
        public void onDataLoaderFinished(int dataLoaderId, DataLoaderResult<FullRequestHceCardResponse> result) {

                // Only results for the HCE card loader id are handled; any other id is ignored.
                if (dataLoaderId == R.id.my_spar_request_hce_card) {
                        Throwable ex = result.getException();
                        if (ex != null) {
                                getView().showNetworkError(ex);
                        } else {
                                callback.refresh();
                        }

                        hceCardLoader.destroy();
                }
        }

        public void requestHceCard(RequestHceCardRequest request) {
                hceCardLoader.load(request);
        }
}
