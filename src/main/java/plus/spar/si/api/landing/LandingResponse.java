/*
 * Pairs a Dashboard result with a shops result in one mutable holder. Both fields start as null
 * and are filled only through the setters.
 */
package plus.spar.si.api.landing;

import plus.spar.si.api.location.ShopsResponse;

public class LandingResponse {
    private AktualnoResponse aktualnoResponse;
    private ShopsResponse shopsResponse;

    public AktualnoResponse getAktualnoResponse() {
        return aktualnoResponse;
    }

    public ShopsResponse getShopsResponse() {
        return shopsResponse;
    }

    public void setAktualnoResponse(AktualnoResponse aktualnoResponse) {
        this.aktualnoResponse = aktualnoResponse;
    }

    public void setShopsResponse(ShopsResponse shopsResponse) {
        this.shopsResponse = shopsResponse;
    }
}
