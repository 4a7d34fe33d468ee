/*
 * Holds a parsed list of catalogs; getCatalogs replaces a missing list with an immutable empty
 * one, so callers never get null.
 */
package plus.spar.si.api.catalog;

import java.util.Collections;
import java.util.List;

import plus.spar.si.api.landing.Catalog;

public class CatalogsList {
    private List<Catalog> catalogs;

    public List<Catalog> getCatalogs() {
        if (catalogs == null) {
            catalogs = Collections.emptyList();
        }
        return catalogs;
    }
}
