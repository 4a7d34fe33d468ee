/*
 * Builds the custom map info window for a shop marker. The marker's tag supplies the Shop, whose
 * title, address and, when a last device location is known, distance fill an inflated layout. The
 * route button and the balloon get tap listeners that call the presenter to open directions or
 * select the shop. The finished view goes to the optional InfoWindowListener and is then returned
 * to the map.
 */
package plus.spar.si.ui.location;

import android.content.Context;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.SparApplication;
import plus.spar.si.api.location.Shop;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.utils.FormatUtils;

public class ShopInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private ShopsPresenter presenter;
    private InfoWindowListener listener;
    private Context context;

    public ShopInfoWindowAdapter(Context context, ShopsPresenter presenter, InfoWindowListener listener) {
        this.context = context;
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Non-shop markers also get null from getInfoWindow, so with null here too the map falls
        // back to its default info window.
        return null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        Object tag = marker.getTag();

        if (tag == null || !(tag instanceof Shop)) {
            return null;
        }

        Shop shop = (Shop) tag;

        ViewGroup info = (ViewGroup) ViewUtils.inflateLayout(context, R.layout.shop_map_info_window);

        ((SparTextView) info.findViewById(R.id.tv_title)).setText(shop.getTitle());
        ((SparTextView) info.findViewById(R.id.tv_address)).setText(shop.getLocation().getAddress());

        // Distance is measured from the last location held by the application's location handler;
        // when there is none yet, the distance row is hidden instead of shown empty.
        Location current = SparApplication.getInstance().getLocationHandler().getLastLocation();

        if (current != null) {
            info.findViewById(R.id.container_distance).setVisibility(View.VISIBLE);

            ((SparTextView) info.findViewById(R.id.tv_distance)).setText(FormatUtils.formatDistance(context,
                    shop.getLocation().getGeo().getDistance(current.getLatitude(), current.getLongitude())));
        } else {
            info.findViewById(R.id.container_distance).setVisibility(View.GONE);
        }

        ((SparButton)info.findViewById(R.id.btn_show_route)).setOnTouchListener(new TapTouchListener() {
            @Override
            public void onTap() {
                presenter.openDirections(shop);
            }
        });

        ((ViewGroup)info.findViewById(R.id.container_balloon)).setOnTouchListener(new TapTouchListener() {
            @Override
            public void onTap() {
                presenter.onShopSelected(shop);
            }
        });

        // When a listener is set, it receives the marker and the fully populated view, tap
        // handlers included, before the map gets it.
        if (listener != null) {
            listener.onInfoWindowReady(marker, info);
        }

        return info;
    }

    /**
     * Reports a tap only when a press starts on the view and ends without the finger leaving it.
     * Example: on a view 200 px wide, DOWN at x=50 and then MOVE to x=230 clears pressed, so an UP
     * back at x=60 fires nothing; only a new DOWN re-arms it.
     */
    abstract class TapTouchListener implements View.OnTouchListener {
        boolean pressed;

        public abstract void onTap();

        /**
         * Coordinates are local to the view, so the valid range runs from 0 up to, but not
         * including, the width and height taken from its layout edges.
         */
        private boolean isInside(View v, float x, float y) {
            return x >= 0 &&
                    x < (v.getRight() - v.getLeft()) &&
                    y >= 0 &&
                    y < (v.getBottom() - v.getTop());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isInside(v, event.getX(), event.getY())) {
                        pressed = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressed) {
                        onTap();
                        pressed = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    break;
            }

            // Every event is consumed, even one that triggers nothing, so the view keeps receiving
            // the gesture through to UP or CANCEL.
            return true;
        }
    }

    public interface InfoWindowListener {
        public void onInfoWindowReady(Marker marker, ViewGroup view);
    }
}
