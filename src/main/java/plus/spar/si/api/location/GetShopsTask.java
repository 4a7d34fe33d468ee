/*
 * Fetches the shop list from the Dashboard/shops endpoint through BaseGetTask, keeping it outside
 * the user cache group. The inherited parse turns the response into a ShopsResponse. The
 * overridden parse then removes every shop whose coordinates lie outside the valid range. Shops
 * with no location or no geo are kept.
 */
package plus.spar.si.api.location;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import plus.spar.si.api.BaseGetTask;

public class GetShopsTask extends BaseGetTask<ShopsResponse> {

    public GetShopsTask() {
        super(ShopsResponse.class);
    }


    @Override
    protected String createUrl() {
        return createEndpointUrl("Dashboard/shops");
    }

    @Override
    protected boolean useUserCacheGroup() {
        return false;
    }

    @Override
    protected ShopsResponse parse(InputStream response) throws UnsupportedEncodingException {
        // The parent parse may return null, and that null is passed straight back to the caller.
        ShopsResponse shops = super.parse(response);

        // Izločimo trgovine z neveljavnimi koordinatami.
        if (shops != null) {
            List<Shop> shopList = shops.getShops();

            // The loop runs from the end so that removing an entry does not shift the indexes
            // still to be visited.
            for (int currentIndex = (shopList.size() - 1); currentIndex >= 0; currentIndex--) {
                Shop shop = shopList.get(currentIndex);
                if (shop != null && shop.getLocation() != null && shop.getLocation().getGeo() != null
                        && !shop.getLocation().getGeo().isValidLatLng()) {
                    // remove(Object) drops the first element equal to this shop.
                    shopList.remove(shop);
                }
            }
        }

        return shops;
    }
}
