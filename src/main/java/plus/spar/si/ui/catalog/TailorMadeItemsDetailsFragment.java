/*
 * A detail pager for tailor-made items. TailorMadeLoader delivers a response holding several
 * catalogs. showData flattens the filtered items of every category across all catalogs into
 * (category, item) pairs, skipping used items, and gives them to the pager. It then moves the
 * pager to the item the screen was opened for, if that item is present.
 */
package plus.spar.si.ui.catalog;

import androidx.core.util.Pair;

import app.analytics2.AnalyticsDispatcher;

import app.catalog2.TailorMadeLoader;

import app.mvp.DataView;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.TailorMadeResponse;
import plus.spar.si.ui.utils.FilterUtils;

public class TailorMadeItemsDetailsFragment extends BaseCatalogItemsDetailsFragment<TailorMadeLoader> implements DataView<TailorMadeResponse> {

    @Override
    protected TailorMadeLoader createLoader() {
        return new TailorMadeLoader(this, this);
    }

    @Override
    public void showData(TailorMadeResponse response) {
        List<Pair<CatalogCategory, CatalogItem>> filteredItems = new ArrayList<>();

        final boolean showExpired = SettingsManager.showExpired();
        int selectedPosition = -1;
        for (CatalogResponse responseCategory : response.getCatalogs()) {
            for (CatalogCategory category : responseCategory.getCategories()) {
                for (CatalogItem item : FilterUtils.filterCategoryItems(category, showExpired, false, canUseFilter)) {
                    // Used items are dropped after filtering, so they never take a pager position.
                    if(item.isUsed()) {
                        continue;
                    }
                    // A categoryId of -1 matches any category, and a later match overwrites an
                    // earlier one. For example, if the same item sits at positions 2 and 5,
                    // selectedPosition ends as 5.
                    if (item.getId() == selectedItemId && (categoryId == -1 || category.getId() == categoryId))
                        selectedPosition = filteredItems.size();

                    filteredItems.add(new Pair<>(category, item));
                }
            }
        }


        pagerAdapter.setItems(filteredItems);
        pagerAdapter.notifyDataSetChanged();

        // With no match, the pager stays on its current page.
        if (selectedPosition >= 0) {
            if (viewPager.getCurrentItem() != selectedPosition) {
                viewPager.setCurrentItem(selectedPosition);
            } else {
                // The screen-opened analytics event is sent here only when the pager already shows
                // the selected page, since no page change happens in that case.
                AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.TailorMadePromotionItemDetails, this);
            }
        }
    }

    @Override
    boolean isTailorMade() {
        return true;
    }
}
