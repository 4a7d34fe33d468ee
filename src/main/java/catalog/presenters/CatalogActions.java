/*
 * Callbacks for opening a catalog's details or removing a catalog.
 */
package catalog.presenters;

import plus.spar.si.api.landing.Catalog;

public interface CatalogActions {

    void openCatalogDetails(Catalog catalog);

    void removeCatalog(Catalog catalog);
}
