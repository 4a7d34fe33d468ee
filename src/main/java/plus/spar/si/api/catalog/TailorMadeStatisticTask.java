/*
 * POSTs to Catalog/TailorMade and expects no response content, as the Void result type shows.
 */
package plus.spar.si.api.catalog;

import plus.spar.si.api.BasePostTask;

public class TailorMadeStatisticTask extends BasePostTask<Void> {
    public TailorMadeStatisticTask() {
        super(Void.class);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Catalog/TailorMade");
    }
}
