/*
 * Contract for pushing a catalog item into a price view, with animate and forceUpdate flags.
 */
package plus.spar.si.ui.controls.price;

import plus.spar.si.api.catalog.CatalogItem;

public interface PriceUpdater {
    void update(CatalogItem catalogItem, boolean animate, boolean forceUpdate);
}
