/*
 * GET task that fetches every catalog from the Catalog endpoint into a CatalogsList.
 */
package plus.spar.si.api.catalog;

import plus.spar.si.api.BaseGetTask;

public class GetCatalogsListTask extends BaseGetTask<CatalogsList> {
    public GetCatalogsListTask() {
        super(CatalogsList.class);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Catalog");
    }
}
