package app.home.items;

import app.mvp.DataView;

import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.landing.AktualnoResponse;
import plus.spar.si.api.landing.LandingResponse;

/**
 * Data view for landing, aktualno and catalog responses, with a location-item redraw and the
 * catalog and dashboard load-failure notices.
 */
public interface LandingDataListener extends DataView<LandingResponse> {

    void showAktualno(AktualnoResponse aktualno, boolean refresh);

    void showCatalogData(CatalogResponse response);

    void onDashboardLoadFailed();

    void refreshLocationItem();

    void onCatalogLoadFailed();

}
