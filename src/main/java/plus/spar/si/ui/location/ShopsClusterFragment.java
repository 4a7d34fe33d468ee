/*
 * Replaces the plain markers of ShopsFragment with clustered ones. configureMapUi wires a cluster
 * manager, its renderer and its algorithm to the map, and gives the manager's marker collection
 * the shop info window and the click handler. animateToShops turns each shop into a cluster item
 * and remembers the focused one. Markers for items exist only once the renderer reports them, so
 * selecting the focused shop waits for onItemRendered. configureMapUi must run before
 * animateToShops, which uses clusterManager directly.
 */
package plus.spar.si.ui.location;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.collections.MarkerManager;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import app.shop.select.ShopClusterAlgorithm;
import app.shop.select.ShopClusterItem;
import app.shop.select.ShopClusterManager;

import plus.spar.si.AppLogger;
import plus.spar.si.api.location.Shop;

public class ShopsClusterFragment extends ShopsFragment implements ShopClusterRenderer.ClusterItemRenderedListener,
        GoogleMap.OnInfoWindowClickListener {

    private ShopClusterManager clusterManager;
    private ShopClusterRenderer clusterRenderer;

    private ShopClusterItem selectedItem = null;

    @Override
    protected void configureMapUi(UiSettings uiSettings) {
        super.configureMapUi(uiSettings);

        clusterManager = new ShopClusterManager(getContext(), map);
        clusterRenderer = new ShopClusterRenderer(getContext(), map, clusterManager);
        clusterManager.setRenderer(clusterRenderer);
        clusterManager.setAlgorithm(new ShopClusterAlgorithm());
        clusterRenderer.setListener(this);
        // Setting the manager as the camera-idle listener regroups the markers after every pan or
        // zoom, not only when the items change.
        map.setOnCameraIdleListener(clusterManager);

        MarkerManager.Collection collection = clusterManager.getMarkerCollection();
        collection.setInfoWindowAdapter(new ShopInfoWindowAdapter(getContext(), getLoader(), this));
        collection.setOnInfoWindowClickListener(this);
    }

    @Override
    protected void animateToShops(List<Shop> shops, boolean animate, boolean zoom, long focusedShopId) {
        if (map == null) {
            return;
        }

        // Old markers and items are dropped so that only the given shops are shown, and
        // selectedItem is reset so that a shop focused in an earlier call is not selected again.
        map.clear();
        clusterManager.clearItems();

        this.selectedItem = null;

        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        int count = 0;

        List<ShopClusterItem> shopItems = new ArrayList<>(shops.size());

        for (Shop shop : shops) {
            try {
                boolean focused = focusedShopId == shop.getId();

                ShopClusterItem item;

                LatLng latLng = new LatLng(
                        shop.getLocation().getGeo().getLatitude(),
                        shop.getLocation().getGeo().getLongitude()
                );

                item = new ShopClusterItem(latLng,
                        shop.getTitle(), shop.getLocation().getAddress(), shop);

                shopItems.add(item);
                bounds.include(latLng);
                // count covers only shops added without an exception; a shop whose location throws
                // is logged, skipped and left out of the bounds and the empty check.
                count++;

                if (focused) {
                    selectedItem = item;
                }
            } catch (Exception ex) {
                AppLogger.logDebugException("Failed to add shop marker on the map", ex);
            }
        }

        clusterManager.addItems(shopItems);
        clusterManager.cluster();

        if (emptyOverlay != null) {
            emptyOverlay.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }

        // animate moves the camera at once and zoom animates it, and animate wins when both are
        // set. A single shop's bounds are one point, so the camera centres on it at zoom 16.
        // Example: 3 shops with one failing give count 2 and a bounds fit.
        if (animate && count > 0) {
            if (count == 1) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.build().getCenter(), 16));
            } else {
                moveCameraToBounds(bounds);
            }
        } else if (zoom && count > 0) {
            if (count == 1) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.build().getCenter(), 16));
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), getResources()
                        .getDimensionPixelSize(R.dimen.shop_map_bounds_padding)));
            }
        }
    }

    @Override
    public void onItemRendered(ShopClusterItem item, Marker marker) {
        // Compared by identity with the item remembered in animateToShops, and cleared after the
        // first match so that later re-renders of the same item do not select it again.
        if (item == selectedItem) {
            selectedItem = null;
            selectMarker(marker, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clusterManager = null;
        clusterRenderer = null;

        selectedItem = null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicking the info window swaps the marker to the hidden icon and stores it as the
        // superclass's selected marker.
        marker.setIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_hidden));

        this.selectedMarker = marker;
    }
}
