/*
 * Turns a shop deep link into navigation. onCreate reads the DeepLinkShopItem from the arguments
 * and, for a specific store, invalidates cached shops first. ShopsPresenter delivers shops to
 * showData, which posts the handling to the message queue. handleResponse then opens the matching
 * shop's details, the stores list, or an error view. onChildResult sets resultReceived and pops
 * this fragment for result codes 2 or 112. After that, late responses are ignored.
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

import app.catalog2.ShopsPresenter;

import app.mvp.DataView;

import hu.spar.mobile.R;

import plus.spar.si.CustomErrorException;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopType;
import plus.spar.si.api.location.ShopsResponse;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.DeepLinkShopItem;
import plus.spar.si.ui.DeepLinkShopType;
import plus.spar.si.ui.main.MainActivity;

public class ShopsFromCurrentFragment extends DataLoaderFragment<ShopsPresenter> implements DataView<ShopsResponse> {

    /**
     * Set once a child screen has closed this fragment. It stops a later response from navigating
     * again.
     */
    private boolean resultReceived;
    private DeepLinkShopItem deepLinkItem;

    private void handleResponse(final ShopsResponse data) {
        if (resultReceived) return;

        // Every deep link type other than SPECIFIC_STORE opens the stores list with a null shop
        // type.
        switch (deepLinkItem.getType()) {
            case SPECIFIC_STORE:
                long id = deepLinkItem.getShopId();
                // An id of -1 skips the lookup and opens the stores list.
                if (id == -1) {
                    openShop(null, null);
                    break;
                } else {
                    boolean found = false;
                    // A linear scan. The first shop with a matching id wins.
                    for (Shop shop : data.getShops()) {
                        if (shop.getId() == id) {
                            openShop(shop, null);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // Shown when the id is not among the loaded shops. No navigation happens
                        // in that case.
                        showErrorView(new CustomErrorException(R.string.error_no_content));
                    }
                }
                break;
            default:
                openShop(null, null);
                break;

        }

    }

    private void openShop(Shop shop, ShopType shopType) {
        final FragmentActivity activity = getActivity();
        // Navigation happens only when the host is MainActivity. Otherwise the call does nothing.
        if (activity instanceof MainActivity) {
            if (shop != null) {
                ScreenNavigator.openShopDetails(((MainActivity) activity), shop, true);
            } else {
                // Every call in this class passes a null shop type.
                ScreenNavigator.openStoresOfType(((MainActivity) activity), shopType);
            }
        }
    }

    @Override
    protected ShopsPresenter createLoader() {
        return new ShopsPresenter(this, this);
    }

    @Override
    public void showData(final ShopsResponse data) {
        // Handle the response after the current message has been processed
        new Handler().post(() -> handleResponse(data));
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_from_current, container, false);
    }

    @Override
    public void onChildResult(int resultCode, Intent data) {
        final FragmentActivity activity = getActivity();
        // Only these two result codes close this fragment; other codes are ignored.
        if (resultCode == 2 || resultCode == 112) {
            if (activity instanceof MainActivity) {
                // The flag is set only when the host is MainActivity, the same condition under
                // which the fragment is popped.
                resultReceived = true;
                ((MainActivity) activity).popCurrentFragment();
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // The arguments must carry the item under this key, because its type is read right below.
        deepLinkItem = getArguments().getParcelable("ShopsFromCurrentFragment.argDeepLinkShopItem");

        if (deepLinkItem.getType() == DeepLinkShopType.SPECIFIC_STORE) {
            // Runs before super.onCreate, so the invalidation comes before anything the base class
            // starts there.
            DataManager.getInstance().invalidateShops();
        }

        super.onCreate(savedInstanceState);
    }

}
