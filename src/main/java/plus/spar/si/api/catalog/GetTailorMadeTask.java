/*
 * Fetches tailor-made data from Catalog/tailorMade, lets the base class parse it, then filters
 * each returned catalog's categories through FilterUtils.filterNonEmptyCategories. Only the
 * catalogs list is filtered; allCatalogs is left exactly as parsed.
 */
package plus.spar.si.api.catalog;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import plus.spar.si.api.BaseGetTask;
import plus.spar.si.ui.utils.FilterUtils;

public class GetTailorMadeTask extends BaseGetTask<TailorMadeResponse> {
    public GetTailorMadeTask() {
        super(TailorMadeResponse.class);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Catalog/tailorMade");
    }

    @Override
    protected TailorMadeResponse parse(InputStream inputStream) throws UnsupportedEncodingException {
        TailorMadeResponse tailorMadeResponse = super.parse(inputStream);

        if (tailorMadeResponse != null && tailorMadeResponse.getCatalogs() != null) {
            // getCatalogs yields an empty list when the field is absent, so the loop then does
            // nothing.
            for (CatalogResponse catalog: tailorMadeResponse.getCatalogs()) {
                catalog.setCategories(FilterUtils.filterNonEmptyCategories(catalog
                    .getCategories()));
            }
        }

        return tailorMadeResponse;
    }
}
