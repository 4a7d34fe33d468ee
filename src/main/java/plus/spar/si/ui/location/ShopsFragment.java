/*
 * Shows shops as a list under a map. displayShops fills the list, animateToShops places one marker
 * per shop and moves the camera, and the tab bar and search bar edit the filter from getFilter and
 * then call clearFilter. The filter's types can start from a type passed in the arguments, change
 * with tab toggles, and are reflected back into the tabs when the view is created. The adapter and
 * overlay are created with the view and dropped in onDestroyView, so code that uses them either
 * checks for null or expects the view to exist.
 */
package plus.spar.si.ui.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.Arrays;
import java.util.List;

import plus.spar.si.AppLogger;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopType;
import plus.spar.si.ui.controls.SparSearchView;
import plus.spar.si.ui.controls.SparSlidingTabLayout;
import plus.spar.si.ui.recyclerview.EmptyItem;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

import app.info.items.PinnedHeaderScrollListener;

/**
 * The shops list and map displaying the shops in the app
 */
public class ShopsFragment extends BaseShopsFragment implements SparSlidingTabLayout.TabSelectedListener<ShopType>,
        SparSearchView.SearchQueryListener {

    @BindView(R.id.sliding_tab_layout)
    SparSlidingTabLayout<ShopType> slidingTabLayout;

    @BindView(R.id.search_bar)
    SparSearchView searchBar;

    private RecyclerViewAdapter adapter;
    private PinnedHeaderScrollListener mapScrollHelper;
    protected View emptyOverlay;

    @Override
    protected String getMapFragmentTag() {
        return "ShopsFragment.child.SupportMapFragment";
    }

    @Override
    protected void onMapLaidOut() {
        // The overlay covers the whole map; animateToShops shows it only when no shop could be
        // placed.
        emptyOverlay = ViewUtils.inflateChild(mapFragmentWrapper, R.layout.partial_map_empty_overlay);
        mapFragmentWrapper.addView(emptyOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Consume all touches so they don't pass through the overlay
        emptyOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void displayShops(List<Shop> shops) {
        // Before createContentView and after onDestroyView there is no list, so the call is
        // ignored.
        if (adapter == null) {
            return;
        }

        ShopsPresenter presenter = getLoader();

        adapter.clear();
        // The first row is a blank spacer as tall as the map, then the only-open switch row seeded
        // from the filter, then one row per shop. The whole list is rebuilt on each call.
        adapter.add(new EmptyItem(getResources().getDimensionPixelSize(R.dimen.shop_map_height)));
        adapter.add(new ShopItemWithSwitch(presenter, getFilter().onlyOpen));

        for (Shop s : shops) {
            adapter.add(new ShopItem(presenter, s));
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void animateToShops(List<Shop> shops, boolean animate, boolean zoom, long focusedShopId) {
        if (map == null) {
            return;
        }
        map.clear();

        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        int count = 0;

        // Holds the focused shop's marker, which is selected only when neither camera branch below
        // runs.
        Marker selectedMarker = null;

        for (Shop shop : shops) {
            try {
                boolean focused = focusedShopId == shop.getId();

                LatLng latLng = new LatLng(
                        shop.getLocation().getGeo().getLatitude(),
                        shop.getLocation().getGeo().getLongitude()
                );

                // The focused shop gets the hidden icon, and the others get the open or closed
                // icon by isOpen. The shop is stored as the tag so that ShopInfoWindowAdapter can
                // build its info window.
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory
                                .fromResource(focused ? R.drawable.ic_location_hidden
                                        : shop.isOpen() ? R.drawable.ic_location_open : R.drawable.ic_location_closed))
                        .title(shop.getTitle())
                        .snippet(shop.getLocation().getAddress()));

                marker.setTag(shop);

                bounds.include(latLng);
                count++;

                if (focused) {
                    selectedMarker = marker;
                }

            } catch (Exception ex) {
                AppLogger.logDebugException("Failed to add shop marker on the map", ex);
            }
        }

        // emptyOverlay is created in onMapLaidOut, which must have run by this point.
        emptyOverlay.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        // animate jumps the camera and zoom animates it. A single shop is centred at zoom 16
        // because its bounds are one point, and with no shops neither branch moves the camera.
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
        } else if (selectedMarker != null) {
            selectMarker(selectedMarker, false);
        }
    }

    @Override
    public void onTabSelected(ShopType item, boolean selected) {
        if (selected) {
            // types is a set, so selecting a type already present, or removing one that is absent,
            // changes nothing.
            getFilter().types.add(item);
        } else {
            getFilter().types.remove(item);
        }

        clearFilter();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shops, container, false);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        adapter = ViewUtils.setupVerticalList(getContext(), recyclerView);

        mapScrollHelper = new PinnedHeaderScrollListener(recyclerView, (LinearLayoutManager) recyclerView.getLayoutManager(),
                root.findViewById(R.id.map_fragment_wrapper), 0);

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // The preselected type is removed from the arguments after use so that it is applied
            // once. Otherwise a later onCreate with the same arguments would add it again after
            // the user may have deselected it.
            if (arguments.containsKey("Shops.argSelectedType")) {
                ShopType type = (ShopType) arguments.getSerializable("Shops.argSelectedType");
                arguments.remove("Shops.argSelectedType");

                getFilter().types.add(type);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the adapter makes displayShops a no-op until a new view is created.
        adapter = null;
        mapScrollHelper = null;
        emptyOverlay = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tabs cover every ShopType value and allow several at once, matching the set in the
        // filter. Types already in the filter, such as one from the arguments, are selected again
        // when the view is rebuilt.
        slidingTabLayout.setMultipleSelectionEnabled(true);
        slidingTabLayout.setOnTabSelectedChangeListener(this);
        slidingTabLayout.setTabs(Arrays.asList(ShopType.values()));

        for (ShopType type : getFilter().types) {
            slidingTabLayout.selectTabRelativeTo(type, 1);
        }

        searchBar.setHint(R.string.shops_search_hint);
        searchBar.setText(getFilter().query);
        searchBar.setOnSearchQueryChangeListener(this);
    }

    @Override
    public void onDoneAction(String query) {

    }

    @Override
    public void onSearchAction(String query) {

    }

    @Override
    public void onQueryTextChanged(String text) {
        // Every change of the text, not only a submitted search, updates the query and calls
        // clearFilter.
        getFilter().query = text;

        clearFilter();
    }
}
