/*
 * Loads one catalog by id, either from the plain catalog endpoint or from the My5 favourites
 * endpoint. In favourites mode the body is a single category, which is wrapped into a new
 * CatalogResponse under a localized title; otherwise the base class parses the whole response. In
 * both cases the categories then pass through FilterUtils.filterNonEmptyCategories, and each
 * item's promo price rebuilds its formatted integer string.
 */
package plus.spar.si.api.catalog;

import hu.spar.mobile.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import plus.spar.si.SparApplication;
import plus.spar.si.api.BaseGetTask;
import plus.spar.si.api.DataManager;
import plus.spar.si.ui.utils.FilterUtils;

public class GetCatalogTask extends BaseGetTask<CatalogResponse> {
    private final int catalogId;
    private final boolean isMyFavouritesActivated;

    public GetCatalogTask(int catalogId, boolean isMyFavouritesActivated) {
        super(CatalogResponse.class);
        this.catalogId = catalogId;
        this.isMyFavouritesActivated = isMyFavouritesActivated;
    }

    @Override
    protected String createUrl() {
        // Example: id 42 gives Catalog/My5/42 in favourites mode and Catalog/42 otherwise;
        // Locale.US keeps the formatted digits ASCII.
        String format = "Catalog" + (isMyFavouritesActivated ? "/My5/%d" : "/%d");
        return createEndpointUrl(String.format(Locale.US, format, catalogId));
    }

    @Override
    protected CatalogResponse parse(InputStream inputStream) throws UnsupportedEncodingException {
        CatalogResponse catalogResponse;

        if (isMyFavouritesActivated) {
            catalogResponse = new CatalogResponse();
            // The explicit UTF-8 charset name is what can raise the declared
            // UnsupportedEncodingException.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            CatalogCategory catalogCategory = DataManager.getInstance().getDataParser().toObject(inputStreamReader, CatalogCategory.class);
            // When the category has no items, categories stay unset, so getCategories returns an
            // empty list. The response's Catalog fields stay at their defaults either way.
            if (!catalogCategory.getItems().isEmpty()) {
                String categoryTitle = SparApplication.getInstance().getApplicationContext().getResources().getString(R.string.my_favourites_activated_title);
                catalogCategory.setTitle(categoryTitle);

                List<CatalogCategory> categories = new ArrayList<>();
                categories.add(catalogCategory);
                catalogResponse.setCategories(categories);
            }
        } else {
            catalogResponse = super.parse(inputStream);
        }

        if (catalogResponse != null && catalogResponse.getCategories() != null) {
            catalogResponse.setCategories(FilterUtils.filterNonEmptyCategories(catalogResponse.getCategories()));

            for (CatalogCategory category: catalogResponse.getCategories()) {
                if (category.getItems() != null) {
                    for (CatalogItem item: category.getItems()) {
                        if (item.getPromoPrice() != null) {
                            // Recomputes the thousand-separated string from the parsed integer and
                            // sign, replacing any value that came from the payload.
                            item.getPromoPrice().setStringInteger();
                        }
                    }
                }
            }
        }
        return catalogResponse;
    }
}
