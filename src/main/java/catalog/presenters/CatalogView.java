/*
 * Catalog data view that also supplies the PromoSetting used when opening promotion details.
 */
package catalog.presenters;

import app.mvp.DataView;

import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.landing.PromoSetting;

public interface CatalogView extends DataView<CatalogResponse> {

    PromoSetting getPromoSetting();
}
