/*
 * Finds one catalog by id in the user's My5 favourites inbox and opens the favourites flow that
 * fits it. The presenter loads the inbox, showData defers to openFavourite, and openFavourite
 * chooses between the activated view, the start screen, or the first selection step. If the
 * catalog is not found, an error view is shown, and a child result code of 2 or 112 pops this
 * placeholder so it does not reopen the flow.
 */
package plus.spar.si.ui.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.mvp.DataView;

import app.catalog2.MySparInboxPresenter;

import hu.spar.mobile.R;

import plus.spar.si.CustomErrorException;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.MyFavouritesSelectionManager;
import plus.spar.si.api.catalog.PromoType;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.myspar.MySparInboxResponse;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.main.MainActivity;

public class CatalogFromCurrentMyFavouritesFragment extends DataLoaderFragment<MySparInboxPresenter> implements DataView<MySparInboxResponse> {

    private int catalogId;
    private boolean handled;

    private void openFavourite(MySparInboxResponse myResponse) {
        // True after a child result has dismissed this screen; any later delivery does nothing.
        if (handled) {
            return;
        }

        // A null response or missing My5 block falls through to the not-found error below.
        if (myResponse != null && myResponse.getMy5() != null) {
            for (Catalog catalog : myResponse.getMy5().getMyFavourites()) {
                if (catalog.getId() == catalogId) {
                    MainActivity activity = (MainActivity) getActivity();

                    if (activity != null) {
                        // Signed-in users with an activated catalog see the activated view;
                        // everyone else starts the flow, at the start screen for FIRST_FLOW
                        // catalogs or at the first selection step otherwise.
                        if (DataManager.getInstance().isUserSignedIn() && catalog.isMyFavouritesActivated()) {
                            ScreenNavigator.openActivatedFavourites(activity, catalog, false);
                        } else {
                            if (catalog.getPromoType() == PromoType.FIRST_FLOW) {
                                ScreenNavigator.openFavouritesStart(activity, catalog);
                            } else {
                                // The selection manager is initialised with this catalog before
                                // the first step opens, which receives the catalog wrapped in a
                                // CatalogResponse.
                                MyFavouritesSelectionManager.getInstance().initSelection(catalog);

                                ScreenNavigator.openFavouritesCatalogFirstStep(activity, new CatalogResponse(catalog));
                            }
                        }
                    }

                    // Returns even when the activity is gone, so a matching catalog never shows
                    // the not-found error.
                    return;
                }
            }
        }

        showErrorView(new CustomErrorException(R.string.catalog_not_found));
    }

    @Override
    protected MySparInboxPresenter createLoader() {
        return new MySparInboxPresenter(this, this);
    }

    @Override
    public void showData(MySparInboxResponse response) {
        // Open the target screen on the next pass of the message loop.
        new Handler().post(() -> openFavourite(response));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_from_current, container, false);
    }

    @Override
    public void onChildResult(int resultCode, Intent data) {
        FragmentActivity activity = getActivity();

        // Unlike CatalogFromCurrentFragment, the code and the activity type are checked together,
        // with the same effect.
        if ((resultCode == 2 || resultCode == 112) && activity instanceof MainActivity) {
            handled = true;

            MainActivity main = (MainActivity) activity;

            main.popCurrentFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A missing argument leaves -1, which can only match a catalog whose id is -1.
        catalogId = getArguments().getInt("Catalog.argCatalogId", -1);

        super.onCreate(savedInstanceState);
    }

}
