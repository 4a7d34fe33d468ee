/*
 * View contract that receives the loaded catalogs list on top of DataView's catalog response
 * callbacks.
 */
package app.catalog2;

import app.mvp.DataView;

import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.CatalogsList;

public interface CatalogsListener extends DataView<CatalogResponse> {
    void onCatalogsLoaded(CatalogsList catalogs);
}
