package app.home.items;

import app.mvp.DataView;

import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.landing.AktualnoResponse;
import plus.spar.si.api.landing.LandingResponse;

/**
 * Data view for landing, aktualno and catalog responses, with progress show and hide.
 */
public interface LandingDataListener extends DataView<LandingResponse> {

    void showAktualno(AktualnoResponse aktualno, boolean refresh);

    void showCatalogData(CatalogResponse response);

    void refreshData();

    void showProgress();

    void hideProgress();

}
