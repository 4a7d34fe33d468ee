/*
 * Base for screens that show shops on a map. Shops are drawn only when four things hold: the map
 * is ready, the wrapper is laid out, shop data has arrived and the fragment is not a hidden child.
 * Each of these events calls showAllShops, so whichever comes last triggers the draw. Subclasses
 * draw the markers and move the camera. This class tracks the selected marker and its info window,
 * forwards touches into that window, keeps the selected shop and filter across recreation, and
 * redraws the shops each minute while resumed without moving the camera.
 */
package plus.spar.si.ui.location;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import app.catalog2.ShopsFetcher;

import app.core.CrashReporter;

import app.mvp.MinuteTicker;

import app.shop.select.ShopsView;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.AppLogger;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopsResponse;
import plus.spar.si.ui.DataLoaderFragment;

public abstract class BaseShopsFragment extends DataLoaderFragment<ShopsPresenter> implements ShopsView,
	OnMapReadyCallback,
	GoogleMap.OnMarkerClickListener,
	ShopInfoWindowAdapter.InfoWindowListener,
	GoogleMap.OnInfoWindowCloseListener {

	/**
	 * Called after selectMarkerWithCallback's camera pan finishes and the info window has been
	 * shown.
	 */
	public interface MarkerAnimationCallback {
		void onAnimationFinished();
	}

	@BindView(R.id.map_fragment_wrapper)
	MapWrapperLayout mapFragmentWrapper;

	protected GoogleMap map;
	protected ArrayList<Long> shopIds;
	/**
	 * Marker whose info window is open. It is set by onInfoWindowReady and cleared on a
	 * touch-driven close, on clearFilter, and on every redraw that changes the camera.
	 */
	protected Marker selectedMarker;

	/**
	 * The rendered info window for the selected marker; forwarded touches go to it.
	 */
	private ViewGroup infoWindowView;
	private ShopsResponse shopsResponse;
	private ShopsFilter filter;
	private MinuteTicker updateHandler;
	private boolean mapLaidOut;
	private boolean mapReady;
	/**
	 * One-shot camera flags, consumed and reset by the next showShops call that changes the
	 * camera. pendingShopId names a shop to select then; zero or less means use the selected
	 * marker's shop.
	 */
	private boolean animateNext = true;
	private boolean keepCamera = false;
	private long pendingShopId = 0;
	private int topPadding = 0;
	/**
	 * Uptime of the last touch on the map wrapper; onInfoWindowClose uses it to react only to
	 * closes that follow a touch.
	 */
	private long lastMarkerTapTime = 0;

	/**
	 * Only the top padding changes: topPadding while a marker is selected, zero otherwise.
	 */
	private void setMapBottomPadding(boolean selected) {
		if (map == null) return;
		map.setPadding(0, selected ? topPadding : 0, 0, 0);
	}

	private void setupTouchForwarding() {
		mapFragmentWrapper.setOnDispatchTouchEventListener(new MapWrapperLayout.TouchDispatchListener() {
			@Override
			public boolean onDispatchTouch(MotionEvent event) {
				lastMarkerTapTime = SystemClock.uptimeMillis();
				if (map == null || selectedMarker == null || infoWindowView == null) {
					return false;
				}
				// move the touch into the coordinate space of the info window above the selected marker
				Point screenPointOfMarker = map.getProjection().toScreenLocation(selectedMarker.getPosition());
				MotionEvent popUpMotionEvent = MotionEvent.obtain(event);
				// Example: a marker at screen point (300, 500) with a 200x120 window gives offsets
				// (-200, -380). A touch at (300, 450) then lands at (100, 70), inside the window,
				// which is drawn centered above the marker.
				float offsetX = -screenPointOfMarker.x + (infoWindowView.getWidth() / 2);
				float offsetY = -screenPointOfMarker.y + infoWindowView.getHeight();
				popUpMotionEvent.offsetLocation(offsetX, offsetY);
				// Returning true makes MapWrapperLayout skip normal dispatch, so the map does not
				// get the touch.
				return infoWindowView.dispatchTouchEvent(popUpMotionEvent);
			}
		});
	}

	protected abstract String getMapFragmentTag();

	protected abstract void onMapLaidOut();

	protected abstract void animateToShops(List<Shop> shops, boolean animate, boolean keepCamera, long shopId);

	protected abstract void displayShops(List<Shop> shops);

	/**
	 * Id of the shop tagged on the selected marker, or zero when there is no marker or its tag is
	 * not a Shop.
	 */
	private long getSelectedShopId() {
		long result = 0;
		if (selectedMarker != null) {
			Object tag = selectedMarker.getTag();
			if (tag != null && tag instanceof Shop) {
				result = ((Shop) tag).getId();
			}
		}
		return result;
	}

	private void goBack() {
		ComponentActivity activity = getActivity();
		if (activity != null) {
			activity.onBackPressed();
		}
	}

	private void onNavigationClick(View v) {
		disableMapHardwareAcceleration();
		// Hardware layering is dropped from the map view first, and going back is posted to a
		// later turn of the message loop rather than run at once.
		new Handler().post(() -> goBack());
	}

	private void showAllShops() {
		showShops(true);
	}

	private void showShops(final boolean changeCamera) {
		if (!mapReady || !mapLaidOut || shopsResponse == null || isHiddenChild()) {
			return;
		}

		List<Shop> shops = shopsResponse.getShops(filter, true);
		// A non-empty shopIds list from the arguments narrows the filtered shops to those ids.
		if (shopIds != null && !shopIds.isEmpty()) {
			shops = ShopsFetcher.filterShopsById(shopIds, shops);
		}
		displayShops(shops);

		if (changeCamera && map != null) {
			final boolean animate = animateNext;
			final boolean keepLocation = keepCamera;
			// The flags are read and then reset, so they apply to one camera move only. Example:
			// after recreation with a saved id of 42, pendingShopId is 42 and is passed on; with
			// no saved id, the current marker's shop id is used.
			final long layoutSelectedShopId = pendingShopId <= 0 ? getSelectedShopId() : pendingShopId;
			animateNext = false;
			keepCamera = false;
			pendingShopId = 0;
			selectedMarker = null;
			infoWindowView = null;
			animateToShops(shops, animate, keepLocation, layoutSelectedShopId);
		}
	}

	@Override
	public ShopsFilter getFilter() {
		if (filter == null) filter = new ShopsFilter();
		return filter;
	}

	@Override
	protected ShopsPresenter createLoader() {
		return new ShopsPresenter(this, this);
	}

	void disableMapHardwareAcceleration() {
		try {
			// Returns early when the map fragment or its view is absent; any error is only logged.
			Fragment fragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(getMapFragmentTag());
			if (fragment == null) {
				return;
			}

			View view = fragment.getView();
			if (view == null) {
				return;
			}

			view.setLayerType(View.LAYER_TYPE_NONE, null);
		} catch (Throwable e) {
			AppLogger.logDebugException("Exception when trying to disable hardware acceleration for maps!", e);
		}
	}

	protected void configureMapUi(UiSettings settings) {
		settings.setAllGesturesEnabled(true);
		settings.setCompassEnabled(true);
		settings.setIndoorLevelPickerEnabled(false);
		settings.setMapToolbarEnabled(false);
		settings.setMyLocationButtonEnabled(false);
		settings.setZoomControlsEnabled(false);
	}

	/**
	 * newLatLngBounds with padding alone throws if the map has not been laid out yet, so the
	 * fallback passes an explicit size. Example: on a 1080x1920 display the fallback uses a
	 * 1080x1920 area with 129 px of padding (1080 × 0.12 = 129.6, truncated).
	 */
	protected void moveCameraToBounds(LatLngBounds.Builder builder) {
		try {
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(
				builder.build(),
				getResources().getDimensionPixelSize(R.dimen.shop_map_bounds_padding)));
		} catch (Exception e) {
			// retry with explicit screen dimensions
			int padding = getResources().getDisplayMetrics().widthPixels;
			int height = getResources().getDisplayMetrics().heightPixels;
			int width = (int)((double)padding * 0.12);
			try {
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding, height, width));
			} catch (Exception ex) {
				AppLogger.logErrorWithException("Failed to move camera!!!", ex);
				CrashReporter.instance.recordException(ex);
			}
		}
	}

	@Override
	public View.OnClickListener createBackClickListener() {
		return this::onNavigationClick;
	}

	public boolean selectMarker(final Marker marker, final boolean animate) {
		return selectMarkerWithCallback(marker, animate, null);
	}

	public boolean selectMarkerWithCallback(final Marker marker, final boolean animate, final MarkerAnimationCallback callback) {
		if (selectedMarker != null) {
			selectedMarker.hideInfoWindow();
		}
		// Tapping the already selected marker only hides its info window. With animation, a shop
		// marker is panned into place and its window opens when the pan ends; a marker without a
		// Shop tag is zoomed in one level instead.
		if (!marker.equals(selectedMarker)) {
			Object tag = marker.getTag();
			if (tag != null && tag instanceof Shop) {
				if (animate && map != null) {
					// Offset the clicked marker down so the info window fits above it
					Point markerScreenPosition = map.getProjection().toScreenLocation(marker.getPosition());
					// The screen point this offset above the marker becomes the new camera center,
					// so the marker ends up that far below the center, leaving room for the
					// window.
					Point pointHalfScreenAbove = new Point(markerScreenPosition.x, markerScreenPosition.y - getResources().getDimensionPixelSize(R.dimen.shop_map_info_window_center_offset));
					LatLng aboveMarkerLatLng = map.getProjection().fromScreenLocation(pointHalfScreenAbove);
					map.animateCamera(CameraUpdateFactory.newLatLng(aboveMarkerLatLng), 450, new GoogleMap.CancelableCallback() {
						@Override
						public void onFinish() {
							marker.showInfoWindow();
							if (callback != null) {
								callback.onAnimationFinished();
							}
						}

						@Override
						public void onCancel() {
						}
					});
					// Returning true tells the map the click is handled, which suppresses the
					// default centering and info window.
					return true;
				}
				marker.showInfoWindow();
			} else if (animate && map != null) {
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), map.getCameraPosition().zoom + 1), 450, null);
			}
		}
		return true;
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.shops_actionbar_title);
	}

	@Override
	public final void showData(ShopsResponse response) {
		shopsResponse = response;
		showAllShops();
	}

	@Override
	public void onInfoWindowReady(Marker marker, ViewGroup viewGroup) {
		// The adapter calls this once the window view is built. The marker icon is hidden and the
		// top padding is applied while the window is open.
		setMapBottomPadding(true);
		marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_hidden));
		selectedMarker = marker;
		infoWindowView = viewGroup;
	}

	@Override
	public void clearFilter() {
		setMapBottomPadding(false);
		animateNext = false;
		keepCamera = true;
		pendingShopId = 0;
		selectedMarker = null;
		infoWindowView = null;
		showAllShops();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation, the saved shop id becomes pendingShopId for the next camera change, and
		// the saved filter replaces the default.
		if (savedInstanceState != null) {
			animateNext = false;
			keepCamera = false;
			pendingShopId = savedInstanceState.getLong("BaseShopsFragment.stateSelectedShopId");
			filter = savedInstanceState.getParcelable("BaseShopsFragment.filter");
		}
		topPadding = getResources().getDimensionPixelSize(R.dimen.shop_map_top_padding);
		Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey("Shops.argShopIds")) {
			shopIds = (ArrayList<Long>)arguments.getSerializable("Shops.argShopIds");
		}
		clearResult(112);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The selected shop id is kept before the map references are dropped, so a new view can
		// restore the selection.
		pendingShopId = pendingShopId <= 0 ? getSelectedShopId() : pendingShopId;
		map = null;
		selectedMarker = null;
		infoWindowView = null;
		// updateHandler is created in onViewCreated, so this expects that method to have run for
		// this view.
		updateHandler.release();
		updateHandler = null;
	}

	@Override
	public void onInfoWindowClose(Marker marker) {
		// only react when the close directly follows a touch on the map
		long tapTime = SystemClock.uptimeMillis();
		// A close more than 400 ms after the last touch, or before any touch, leaves the icon and
		// the selection alone.
		if (lastMarkerTapTime == 0 || tapTime - lastMarkerTapTime > 400) {
			return;
		}
		setMapBottomPadding(false);
		Object tag = marker.getTag();
		if (tag != null) {
			boolean isOpen = false;
			if (tag instanceof Shop) {
				isOpen = ((Shop)tag).isOpen();
			}
			// Restores the open or closed icon in place of the hidden one; a tag that is not a
			// Shop counts as closed.
			int drawable = isOpen ? R.drawable.ic_location_open : R.drawable.ic_location_closed;
			try {
				marker.setIcon(BitmapDescriptorFactory.fromResource(drawable));
			} catch (Exception ignored) {
			}
		}
		selectedMarker = null;
		infoWindowView = null;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowCloseListener(this);
		map.setInfoWindowAdapter(new ShopInfoWindowAdapter(getContext(), getLoader(), this));

		UiSettings settings = map.getUiSettings();
		configureMapUi(settings);

		mapReady = true;
		showAllShops();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return selectMarker(marker, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		updateHandler.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateHandler.start();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// pendingShopId takes precedence over the live marker, so an id not yet applied survives
		// another save.
		long layoutSelectedShopId = pendingShopId <= 0 ? getSelectedShopId() : pendingShopId;
		outState.putLong("BaseShopsFragment.stateSelectedShopId", layoutSelectedShopId);
		outState.putParcelable("BaseShopsFragment.filter", filter);
		if (shopIds != null) {
			outState.putSerializable("Shops.argShopIds", shopIds);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateHandler = new MinuteTicker(new Runnable() {
			@Override
			public void run() {
				showShops(false);
			}
		});
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(getMapFragmentTag());

		if (mapFragment == null) {
			mapFragment = SupportMapFragment.newInstance();
			getChildFragmentManager().beginTransaction().add(R.id.map_fragment_wrapper, mapFragment, getMapFragmentTag()).commit();
		}

		mapFragment.getMapAsync(this);
		// One-shot listener. On the first layout pass it removes itself, marks the map as laid out
		// and lets the subclass react before the shops are drawn.
		mapFragmentWrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (mapFragmentWrapper == null) {
					return;
				}
				ViewTreeObserver viewTreeObserver = mapFragmentWrapper.getViewTreeObserver();
				if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
					return;
				}
				viewTreeObserver.removeOnGlobalLayoutListener(this);
				mapLaidOut = true;
				onMapLaidOut();
				showAllShops();
			}
		});
		setupTouchForwarding();
	}

	@Override
	public void setHiddenChild(boolean hiddenChild) {
		super.setHiddenChild(hiddenChild);
		// Becoming visible retries the draw that showShops skipped while hidden.
		if (!hiddenChild) {
			showAllShops();
		}
	}
}
