/*
 * Favourites data view that supplies the PromoSetting and current promo count used when navigating
 * to promotions.
 */
package catalog.presenters;

import app.mvp.DataView;

import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.landing.PromoSetting;

public interface FavouritesView extends DataView<CatalogResponse> {

    PromoSetting getPromoSetting();

    int getPromoCount();
}
