/*
 * Loads a catalog by id and, once it arrives, opens the real destination on top of this
 * placeholder screen. With no product id it opens the catalog itself at the requested category.
 * Otherwise it searches every category for the product and opens the detail screen that matches
 * the item type, or shows an error if the product is absent. When the opened screen returns a
 * result code of 2 or 112, this fragment marks itself handled and pops itself, so a later data
 * delivery does not open the target again.
 */
package plus.spar.si.ui.catalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.mvp.DataView;

import app.catalog2.CatalogListPresenter;

import hu.spar.mobile.R;

import plus.spar.si.CustomErrorException;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.main.MainActivity;

public class CatalogFromCurrentFragment extends DataLoaderFragment<CatalogListPresenter> implements DataView<CatalogResponse> {

    private int catalogId;
    private int categoryId;
    private int productId;
    /**
     * Set once this screen has been dismissed after a child result; later deliveries are then
     * ignored.
     */
    private boolean handled;

    private void openFromResponse(CatalogResponse catalog) {
        FragmentActivity activity = getActivity();

        // Stops if the screen was already dismissed or is detached, since navigation needs the
        // activity.
        if (handled || activity == null) {
            return;
        }

        MainActivity main = (MainActivity) activity;

        // -1 is the default when the argument is missing, meaning open the whole catalog at
        // categoryId.
        if (productId == -1) {
            ScreenNavigator.openCatalog(main, catalog, categoryId, true);
        } else {
            // The first item with a matching id wins, even if the same product appears in several
            // categories, and its category's title goes to the detail screen.
            for (CatalogCategory category : catalog.getCategories()) {
                for (CatalogItem item : category.getItems()) {
                    if (item.getId() != productId) {
                        continue;
                    }

                    String categoryTitle = category.getTitle();

                    // Coupon types get their own detail screens; every other type opens the
                    // promotion detail.
                    switch (item.getType()) {
                        case PromotionCoupon:
                            ScreenNavigator.openImageCouponDetails(main, item, categoryTitle);
                            break;
                        case InboxCoupon:
                            ScreenNavigator.openPlainCouponDetails(main, item, categoryTitle);
                            break;
                        default:
                            ScreenNavigator.openPromotionDetails(main, item, categoryTitle);
                            break;
                    }

                    return;
                }
            }

            // The requested product was not found in the catalog.
            showErrorView(new Exception());
        }
    }

    @Override
    public void showError(Throwable e, boolean fromCache) {
        // When a product was requested, every load error is replaced with a product-not-available
        // message.
        if (productId != -1) {
            e = new CustomErrorException(R.string.catalog_product_not_available);
        }

        super.showError(e, fromCache);
    }

    @Override
    protected CatalogListPresenter createLoader() {
        return new CatalogListPresenter(this, this, catalogId);
    }

    @Override
    public void showData(CatalogResponse catalog) {
        // Open the target screen on the next pass of the message loop.
        new Handler().post(() -> openFromResponse(catalog));
    }

    @Override
    public String getTitle(Context context) {
        // The empty title belongs to this placeholder screen, which is replaced by the target
        // screen.
        return "";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_from_current, container, false);
    }

    @Override
    public void onChildResult(int resultCode, Intent data) {
        FragmentActivity activity = getActivity();

        // Both codes close this placeholder, and only when it is hosted in MainActivity.
        if ((resultCode == 2 || resultCode == 112)) {
            if (activity instanceof MainActivity) {
                handled = true;

                MainActivity main = (MainActivity) activity;
                main.popCurrentFragment();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        catalogId = getArguments().getInt("Catalog.argCatalogId", -1);
        categoryId = getArguments().getInt("Catalog.argCategoryId", -1);
        // Missing arguments default to -1; for productId that selects the open-catalog path.
        productId = getArguments().getInt("Catalog.argCatalogProductId", -1);
        super.onCreate(savedInstanceState);
    }

}
