package plus.spar.si.ui.catalog;

import androidx.core.util.Pair;

import app.analytics2.AnalyticsDispatcher;
import app.mvp.DataView;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.ui.utils.FilterUtils;

/**
 * Detail pager over the items of one catalog, filtered like the catalog list.
 */
public class CatalogItemsDetailsFragment extends BaseCatalogItemsDetailsFragment<CatalogFragmentLoader> implements DataView<CatalogResponse> {

    @Override
    protected CatalogFragmentLoader createLoader() {
        return new CatalogFragmentLoader(this, this, new CatalogDataLoader.CatalogRequest(catalogId, false));
    }

    @Override
    public void showData(CatalogResponse response) {
        List<Pair<CatalogCategory, CatalogItem>> items = new ArrayList<>();

        final boolean showExpired = SettingsManager.showExpired();
        final boolean onlyLoyalty = SettingsManager.showOnlyLoyalty();
        // Stays -1 when the selected item is not listed; the pager position is then kept.
        int selectedPosition = -1;
        for (CatalogCategory category : response.getCategories()) {
            for (CatalogItem item : FilterUtils.filterCategoryItems(category, showExpired, onlyLoyalty, canUseFilter)) {
                // A categoryId of -1 matches the item in any category.
                if (selectedPosition == -1 && item.getId() == selectedItemId && (categoryId == -1 || category.getId() == categoryId)) {
                    selectedPosition = items.size();
                }
                items.add(new Pair<>(category, item));
            }
        }

        pagerAdapter.setItems(items);
        pagerAdapter.notifyDataSetChanged();

        if (selectedPosition >= 0) {
            if (viewPager.getCurrentItem() != selectedPosition) {
                viewPager.setCurrentItem(selectedPosition, false);
            } else {
                // No page change reports the screen when the pager already shows the item.
                AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.PromotionItemDetails, this);
            }
        }
    }

    @Override
    boolean isTailorMade() {
        return false;
    }
}
