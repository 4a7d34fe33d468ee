/*
 * GET task for a catalog's shop availability, requesting Catalog/{id}/Shops/{layId} built from the
 * request data. The fifteen-minute cache limit lets repeated requests within that window be served
 * from cache.
 */
package plus.spar.si.api.catalog;

import java.util.concurrent.TimeUnit;

import plus.spar.si.api.BaseGetTask;

public class GetCatalogShopsAvailabilityTask extends BaseGetTask<CatalogShopsResponse> {
    private final CatalogShopsRequestData data;

    public GetCatalogShopsAvailabilityTask(CatalogShopsRequestData data) {
        super(CatalogShopsResponse.class);
        // Fifteen minutes converts to 900000 ms.
        setMaxCacheTimeMs(TimeUnit.MINUTES.toMillis(15));
        this.data = data;
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Catalog/" + data.getId() + "/Shops/" + data.getLayId());
    }
}
