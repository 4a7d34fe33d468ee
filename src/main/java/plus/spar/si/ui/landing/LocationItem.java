/*
 * Shows a landing-list row about the shop nearest to the user's last known location, or a prompt
 * to grant location permission. On each bind, onBindViewHolder picks the nearest shop from the
 * ShopsResponse and stores it in nearestShop. It then drives one of three layouts through the
 * Holder's setters: shop details, a generic markets placeholder, or a permission request. onClick
 * later reads the stored nearestShop, so a click acts on the shop found by the latest bind, and
 * all user actions go to the LandingListener given to the constructor.
 */
package plus.spar.si.ui.landing;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ViewUtils;
import app.core.DeviceUtils;

import hu.spar.mobile.R;

import java.util.Arrays;
import java.util.List;

import app.home.items.LandingListener;

import plus.spar.si.SparApplication;
import plus.spar.si.api.location.LocationHandler;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopOpenHoursDay;
import plus.spar.si.api.location.ShopType;
import plus.spar.si.api.location.ShopsResponse;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = LocationItem.Holder.class, layout = R.layout.item_location)
public class LocationItem extends AnnotationRecyclerItem implements View.OnClickListener {

    /**
     * Shops to search; held for the item's lifetime and searched again on every bind.
     */
    private final ShopsResponse shopsResponse;
    private final LandingListener callbacks;
    /**
     * Result of the last bind's search, null when none was found; read by onClick to choose
     * between showShop and openAllStores.
     */
    private Shop nearestShop;

    public LocationItem(LandingListener callbacks, ShopsResponse shopsResponse) {
        this.callbacks = callbacks;
        this.shopsResponse = shopsResponse;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Holder h = (Holder) holder;
        Context context = holder.itemView.getContext();
        // May be null when no location is known; the searches still run, but the shop layout below
        // is only used when location is not null.
        Location location = SparApplication.getInstance().getLocationHandler().getLastLocation();
        final List<ShopType> shopTypes = Arrays.asList(ShopType.values());
        // First search: one shop of any shop type, with the 20_000L limit and the true flag passed
        // to findNearestShops.
        final List<Shop> tooFarShops = ViewUtils.findNearestShops(shopsResponse.getShops(), location, shopTypes, 20_000L, true, 1);
        nearestShop = tooFarShops != null && !tooFarShops.isEmpty() ? tooFarShops.get(0) : null;
        // When the first search finds nothing, a second search with a null limit and the false
        // flag is used as fallback, still asking for one shop.
        if (nearestShop == null) {
            final List<Shop> nearestShops = ViewUtils.findNearestShops(shopsResponse.getShops(), location, shopTypes, null, false, 1);
            nearestShop = nearestShops != null && !nearestShops.isEmpty() ? nearestShops.get(0) : null;
        }
        // The shop or placeholder is shown when permission is granted, or when the permission may
        // not be offered now. Otherwise the item becomes a permission prompt.
        if (LocationHandler.isLocationPermissionGranted() || !callbacks.canShowLocationPermission()) {
            if (location != null && nearestShop != null) {
                //Has location and a shop to show.
                final boolean hasPreciseLocationPermission = DeviceUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                final @StringRes int titleLabel = hasPreciseLocationPermission ? R.string.news_location_near_me : R.string.news_location_in_my_area;
                h.setAllowContainerVisible(false);
                h.setOpenUntilContainerVisible(true);
                h.setTitle(titleLabel, true, !hasPreciseLocationPermission);
                h.setDescription(nearestShop.getTitle(), !hasPreciseLocationPermission);
                h.setPreciseButton(!hasPreciseLocationPermission, this);
                // The opening state is chosen in this order: open all day, open now with minutes
                // until closing, opening later today, the next day the shop opens, otherwise
                // closed.
                if (nearestShop.isOpenAllDay()) {
                    h.showOpenAllDay(context);
                } else if (nearestShop.isOpen()) {
                    h.showOpenUntil(context, nearestShop.getOpenForMinutes());
                } else {
                    final ShopOpenHoursDay openHoursToday = nearestShop.getOpenHoursToday();
                    // Today's hours are shown only if the shop will still open today; a day that
                    // is already over falls through to the next open day.
                    if(openHoursToday != null && openHoursToday.willOpen()) {
                        h.showOpeningHours(context, openHoursToday.getDayOfWeek(), openHoursToday.getOpenMinutes(), openHoursToday.getOpenInMinutes());
                    } else {
                        final ShopOpenHoursDay openHoursNextOpenDay = nearestShop.getOpenHoursNextOpenDay();
                        if(openHoursNextOpenDay != null) {
                            h.showOpeningHours(context, openHoursNextOpenDay.getDayOfWeek(), openHoursNextOpenDay.getOpenMinutes(), openHoursNextOpenDay.getOpenInMinutes());
                        } else {
                            h.showClosed();
                        }
                    }

                }
                // Distance from the shop's geo point to the last location, formatted by
                // FormatUtils; only reached when location is not null.
                h.setDistance(context, nearestShop.getLocation().getGeo().getDistance(location.getLatitude(), location.getLongitude()));
                // The whole row is clickable in this layout, and onClick opens nearestShop.
                h.itemView.setOnClickListener(this);
                h.itemView.setClickable(true);
            } else {
                //No location or no shop.
                h.setAllowContainerVisible(false);
                // The placeholder shows no open state; a click still goes through onClick, which
                // uses nearestShop if set and otherwise opens all stores.
                h.setOpenUntilContainerVisible(false);
                h.setTitle(R.string.news_location_title_markets, false, false);
                h.setDescription(context.getString(R.string.news_location_title_opening_hours), false);
                h.setPreciseButton(false, null);
                h.itemView.setOnClickListener(this);
                h.itemView.setClickable(true);
            }
        } else {
            //Asking for permission.
            h.setAllowContainerVisible(true);
            // In the prompt only the allow button reacts. The row's own listener is removed and
            // the row made non-clickable, so a recycled holder keeps no earlier click target.
            h.setOpenUntilContainerVisible(false);
            h.setTitle(R.string.news_location_title_markets, false, false);
            h.setDescription(context.getString(R.string.news_location_title_permission), false);
            h.setAllowClickListener(this);
            h.setPreciseButton(false, null);
            h.itemView.setOnClickListener(null);
            h.itemView.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the allow button and the precise button lead to requestLocationPermission. Any other
        // view is treated as the item itself.
        if (v.getId() == R.id.btn_allow || v.getId() == R.id.tv_precise_button) {
            callbacks.requestLocationPermission();
        } else {
            // The shop stored by the last bind wins; with none, the full store list is opened.
            if(nearestShop != null) {
                callbacks.showShop(nearestShop);
            } else {
                callbacks.openAllStores();
            }
        }
    }

    /**
     * View holder for item_location. Each setter writes both the shown and the hidden state of its
     * views, because a recycled holder keeps whatever an earlier bind set.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.container_open_until) View containerOpenUntil;
        @BindView(R.id.container_btn_allow) View containerBtnAllow;
        @BindView(R.id.container_distance) View containerDistance;
        @BindView(R.id.tv_title) SparTextView tvTitle;
        @BindView(R.id.tv_description) SparTextView tvDescription;
        @BindView(R.id.tv_open_until_label) SparTextView tvOpenUntilLabel;
        @BindView(R.id.tv_open_until_value) SparTextView tvOpenUntilValue;
        @BindView(R.id.tv_closed) SparTextView tvClosed;
        @BindView(R.id.tv_distance) SparTextView tvDistance;
        @BindView(R.id.tv_precise_description) TextView tvPreciseDescription;
        @BindView(R.id.tv_precise_button) View btnPrecise;
        @BindView(R.id.btn_allow) View btnAllow;
        @BindView(R.id.iv_pin) ImageView ivPin;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * With showIcon, the pin is shown and the title gets the left margin from
         * landing_location_title_left_margin; without it, the pin is gone and the left margin is
         * 0. setMargins also sets top, right and bottom to 0. isNearby only picks the drawable,
         * which is set even when the pin is hidden.
         */
        public void setTitle(@StringRes int title, boolean showIcon, boolean isNearby) {
            tvTitle.setText(title);
            ViewUtils.setVisibleOrGone(showIcon, ivPin);
            ViewUtils.setMargins(tvTitle, showIcon ? tvTitle.getResources().getDimensionPixelSize(R.dimen.landing_location_title_left_margin) : 0, 0, 0, 0);
            final int iconResource = isNearby ? R.drawable.ic_nearby_icon : R.drawable.ic_location_large;
            ivPin.setImageDrawable(ContextCompat.getDrawable(tvTitle.getContext(), iconResource));
        }

        /**
         * The precise prompt and the distance container are exclusive: showing one hides the
         * other. A null listener clears the button's click handling.
         */
        public void setPreciseButton(boolean visible, View.OnClickListener clickListener) {
            ViewUtils.setVisibleOrGone(visible, tvPreciseDescription, btnPrecise);
            ViewUtils.setVisibleOrGone(!visible, containerDistance);
            btnPrecise.setOnClickListener(clickListener);
        }

        /**
         * addMargin selects the larger description top margin; otherwise the line spacing dimen is
         * used as the top margin.
         */
        public void setDescription(String shopName, boolean addMargin) {
            tvDescription.setText(shopName);
            ViewUtils.setMargins(tvDescription, 0, tvDescription.getResources().getDimensionPixelSize(addMargin ? R.dimen.landing_location_description_top_margin : R.dimen.landing_location_line_spacing), 0, 0);
        }

        public void setDistance(Context context, float distance) {
            this.tvDistance.setText(FormatUtils.formatDistance(context, distance));
        }

        public void setAllowClickListener(View.OnClickListener onClickListener) {
            this.btnAllow.setOnClickListener(onClickListener);
        }

        public void setOpenUntilContainerVisible(boolean visible) {
            containerOpenUntil.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setAllowContainerVisible(boolean visible) {
            containerBtnAllow.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Shows the open-until label with the remaining open time formatted from minutes, in the
         * open colour and background, and hides the closed text.
         */
        public void showOpenUntil(Context context, long openForMinutes) {
            tvOpenUntilLabel.setText(R.string.news_location_open_until);
            tvOpenUntilValue.setText(FormatUtils.formatDuration(context, openForMinutes));
            tvOpenUntilValue.setTextColor(ContextCompat.getColor(tvOpenUntilValue.getContext(), R.color.landing_location_open_text));
            tvOpenUntilValue.setBackground(ContextCompat.getDrawable(tvOpenUntilValue.getContext(), R.drawable.landing_location_open_until_button_background));
            tvOpenUntilValue.setVisibility(View.VISIBLE);
            tvClosed.setVisibility(View.GONE);
        }

        /**
         * FormatUtils.openDayLabel returns the day label and a flag. When the flag is true, the
         * value uses the opening-today colour and background; otherwise it uses the open ones.
         * dayOfWeekStartingToday feeds both the label and the time formatting.
         */
        public void showOpeningHours(@NonNull final Context context, final int dayOfWeekStartingToday, final long openMinutes, final long openInMinutes) {
            final Pair<String, Boolean> openDayLabel = FormatUtils.openDayLabel(context, dayOfWeekStartingToday);
            tvOpenUntilLabel.setText(openDayLabel.first);
            tvOpenUntilValue.setText(FormatUtils.formatOpenAt(context, openMinutes, openInMinutes, dayOfWeekStartingToday));
            tvOpenUntilValue.setTextColor(ContextCompat.getColor(tvOpenUntilValue.getContext(), openDayLabel.second ? R.color.landing_location_opening_today_text : R.color.landing_location_open_text));
            tvOpenUntilValue.setBackground(ContextCompat.getDrawable(context, openDayLabel.second ? R.drawable.landing_location_opening_today_button_background : R.drawable.landing_location_open_until_button_background));
            tvOpenUntilValue.setVisibility(View.VISIBLE);
            tvClosed.setVisibility(View.GONE);
        }

        public void showOpenAllDay(@NonNull final Context context) {
            tvOpenUntilLabel.setText(R.string.news_location_open);
            tvOpenUntilValue.setText(FormatUtils.nonStopLabel(context));
            tvOpenUntilValue.setTextColor(ContextCompat.getColor(tvOpenUntilValue.getContext(), R.color.landing_location_open_text));
            tvOpenUntilValue.setBackground(ContextCompat.getDrawable(tvOpenUntilValue.getContext(), R.drawable.landing_location_open_until_button_background));
            tvOpenUntilValue.setVisibility(View.VISIBLE);
            tvClosed.setVisibility(View.GONE);
        }

        /**
         * Clears the label and swaps the value for the closed text; the label view itself stays
         * visible with empty text.
         */
        public void showClosed() {
            tvOpenUntilLabel.setText("");
            tvOpenUntilValue.setVisibility(View.GONE);
            tvClosed.setVisibility(View.VISIBLE);
        }
    }
}
