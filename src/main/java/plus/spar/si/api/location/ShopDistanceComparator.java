package plus.spar.si.api.location;

import android.location.Location;

import java.util.Comparator;

/**
 * Orders shops from nearest to farthest relative to the given location.
 */
public class ShopDistanceComparator implements Comparator<Shop> {

    //region Fields
    private Location location;
    //endregion


    //region Constructor
    public ShopDistanceComparator(Location location) {
        this.location = location;
    }
    //endregion


    //region Public method
    @Override
    public int compare(Shop lhs, Shop rhs) {
        // A shop without location or geo sorts after all others. Any other failure, such as a null
        // user location, makes the pair compare as equal.
        try {
            // getDistance caches per reference point, so sorting against one location computes
            // each shop's distance only once.
            float lhsDistance = distanceOf(lhs);
            float rhsDistance = distanceOf(rhs);

            if (lhsDistance < rhsDistance)
                return -1;
            else if (lhsDistance > rhsDistance)
                return 1;
            else
                return 0;
        }
        catch (Exception exc) {
            // ne more se izračunat kje se nahaja trgovina oz. uporabnik
            return 0;
        }
    }

    private float distanceOf(Shop shop) {
        if (shop.getLocation() == null || shop.getLocation().getGeo() == null)
            return Float.POSITIVE_INFINITY;
        return shop.getLocation().getGeo().getDistance(location.getLatitude(), location.getLongitude());
    }
    //endregion
}
