/*
 * Wraps a list of shops and filters it in stages: by shop type, then by whether each shop is open
 * now, then by a free-text query, and finally sorts by distance from the last known location. Each
 * stage works on the output of the previous one, and a null filter returns the whole list.
 */
package plus.spar.si.api.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import plus.spar.si.SparApplication;
import plus.spar.si.ui.location.ShopsFilter;
import plus.spar.si.ui.utils.FormatUtils;

public class ShopsResponse {

    private int homeOrder;
    private List<Shop> shops;

    public List<Shop> getShops() {
        if (shops == null) {
            shops = Collections.emptyList();
        }
        return shops;
    }

    public List<Shop> getShops(ShopsFilter shopsFilter, boolean filterByDistance) {
        if (shops == null) {
            shops = Collections.emptyList();
        }

        if (shopsFilter == null) {
            return shops;
        }

        // Without a type set, the filtered list starts out as the stored list itself, not a copy.
        List<Shop> filteredShops = shops;
        final Set<ShopType> shopTypes = shopsFilter.types;
        if (shopTypes != null && !shopTypes.isEmpty()) {
            filteredShops = new ArrayList<>();
            for (Shop shop : shops) {
                if (shopsFilter.types.contains(shop.getType())) {
                    filteredShops.add(shop);
                }
            }
        }

        if (shopsFilter.onlyOpen) {
            List<Shop> openedShops = new ArrayList<>();
            for (Shop openedShop : filteredShops) {
                if (openedShop.isOpen()) {
                    openedShops.add(openedShop);
                }
            }
            filteredShops = openedShops;
        }

        final String query = shopsFilter.query;
        String[] queryParts = {};
        if (query != null && query.trim().length() != 0) {
            // Accents are stripped and the query is split on runs of whitespace, so each word is
            // matched on its own.
            queryParts = FormatUtils.stripAccents(shopsFilter.query.trim()).split("\\s+");
        }
        if (queryParts.length != 0) {
            List<Shop> matchedShops = new ArrayList<>();
            for (Shop matchedShop : filteredShops) {
                boolean matches = true;
                for (String queryPart : queryParts) {
                    // Every word must begin a word in the shop's normalized search text, ignoring
                    // case; Pattern.quote keeps characters such as dots literal. Example: "main
                    // st" matches "main street 5".
                    matches = matches && matchedShop.getSearchTextNormalized().matches("(?i:.*\\b" + Pattern.quote(queryPart) + ".*)");
                }
                if (matches) {
                    matchedShops.add(matchedShop);
                }
            }
            filteredShops = matchedShops;
        }

        final Location location = SparApplication.getInstance().getLocationHandler().getLastLocation();

        // Sorting needs a location; without one, the order from the earlier stages is kept.
        if (filterByDistance && location != null) {
            Collections.sort(filteredShops, new ShopDistanceComparator(location));
        }

        return filteredShops;
    }
}
