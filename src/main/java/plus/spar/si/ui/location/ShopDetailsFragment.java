/*
 * Shows one shop, chosen by an ID passed in the arguments, as a scrollable page with a map marker,
 * open hours for today and the next six days, and address and contact rows. The base class
 * delivers shop lists through two methods. displayShops finds the matching shop and fills the
 * views. animateToShops redraws the map with only that shop's marker and moves the camera. Once
 * the map is laid out, a transparent overlay is placed over it so the outer scroll view does not
 * take drags meant for the map, and the handler created in onCreate drives retries of that setup
 * until onDestroy clears it.
 */
package plus.spar.si.ui.location;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.Calendar;
import java.util.List;

import plus.spar.si.AppLogger;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopLocation;
import plus.spar.si.api.location.ShopOpenHours;
import plus.spar.si.api.location.ShopOpenHoursDay;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.utils.FormatUtils;

public class ShopDetailsFragment extends BaseShopsFragment
{
	/**
	 * Argument key for the ID of the shop to show; onCreate reads it, and both displayShops and
	 * animateToShops match shops against it.
	 */
	private static final String	   ARG_SHOP_ID	   = "Shop.argId";
	/**
	 * Argument key for whether the show-all-shops button is visible; a missing value counts as
	 * false.
	 */
	private static final String	   ARG_SHOW_BUTTON = "Shop.argShowAllButton";

	@BindView(R.id.scroll_view_root) ScrollView	   rootScrollView;
	@BindView(R.id.container_details) LinearLayout containerDetails;
	@BindView(R.id.tv_title) SparTextView		   tvTitle;
	@BindView(R.id.tv_open_until_label) SparTextView tvOpenUntilLabel;
	@BindView(R.id.tv_open_until_value) SparTextView tvOpenUntilValue;
	@BindView(R.id.tv_opens_today) SparTextView	   tvOpensToday;
	@BindView(R.id.tv_closed) SparTextView		   tvClosed;
	@BindView(R.id.tv_custom) SparTextView		   tvCustom;
	@BindView(R.id.container_open_hours) LinearLayout containerOpenHours;
	@BindView(R.id.container_address) LinearLayout containerAddress;
	@BindView(R.id.container_post) LinearLayout	   containerPost;
	@BindView(R.id.container_city) LinearLayout	   containerCity;
	@BindView(R.id.container_country) LinearLayout containerCountry;
	@BindView(R.id.container_phone) LinearLayout   containerPhone;
	@BindView(R.id.container_mail) LinearLayout	   containerMail;
	@BindView(R.id.container_atm) LinearLayout	   containerAtm;
	@BindView(R.id.container_parking) LinearLayout containerParking;
	@BindView(R.id.tv_address) SparTextView		   tvAddress;
	@BindView(R.id.tv_post) SparTextView		   tvPost;
	@BindView(R.id.tv_city) SparTextView		   tvCity;
	@BindView(R.id.tv_country) SparTextView		   tvCountry;
	@BindView(R.id.tv_phone) SparTextView		   tvPhone;
	@BindView(R.id.tv_mail) SparTextView		   tvMail;
	@BindView(R.id.tv_parking) SparTextView		   tvParking;
	@BindView(R.id.btn_show_all_shops) SparButton  btnShowAllShops;

	/**
	 * Read from the arguments; Bundle.getLong yields 0 when the key is absent, so only a shop with
	 * ID 0 would then match.
	 */
	private long  shopId;
	/**
	 * Posts the overlay retries; onDestroy sets it to null, and addMapTouchOverlay checks that
	 * before posting another retry.
	 */
	private Handler handler;

	// -------------------------------------------------------------------------------------------
	// Creation
	// -------------------------------------------------------------------------------------------

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// getArguments must not be null here, so the fragment has to be created with an arguments
		// bundle.
		shopId = getArguments().getLong(ARG_SHOP_ID);
		handler = new Handler();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_shop_details, container, false);
	}

	@Override
	protected String getMapFragmentTag()
	{
		return "ShopDetailsFragment.child.SupportMapFragment";
	}

	@Override
	protected void onMapLaidOut()
	{
		// If mapFragmentWrapper is not set yet, addMapTouchOverlay keeps retrying on its own.
		addMapTouchOverlay();
	}

	// -------------------------------------------------------------------------------------------
	// Additional setup
	// -------------------------------------------------------------------------------------------

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (handler != null)
		{
			// Drops pending overlay retries so none runs after destruction; nulling the field also
			// stops addMapTouchOverlay from scheduling more.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * Lays a full-size transparent view over the map wrapper that decides, per touch, whether the
	 * outer scroll view may intercept. While mapFragmentWrapper is still null it reposts itself
	 * every 200 ms, until the wrapper exists or onDestroy clears the handler.
	 */
	private void addMapTouchOverlay()
	{
		if (mapFragmentWrapper == null)
		{
			if (handler != null)
				handler.postDelayed(ShopDetailsFragment.this::addMapTouchOverlay, 200);
		}
		else
		{
			// Added last, so the overlay sits above the map and sees each touch first.
			View touchOverlay = new View(getContext());
			mapFragmentWrapper.addView(touchOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			touchOverlay.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					int action = event.getAction();

					switch (action)
					{
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							// Stops the scroll view from intercepting this gesture, so drags over
							// the map move the map rather than the page; returning false leaves
							// the event unconsumed so it can pass on to the map beneath.
							rootScrollView.requestDisallowInterceptTouchEvent(true);

							return false;
						case MotionEvent.ACTION_UP:
							// Lets the scroll view intercept touches again once the finger lifts.
							rootScrollView.requestDisallowInterceptTouchEvent(false);

							return true;

						default:
							return true;
					}
				}
			});
		}
	}

	// -------------------------------------------------------------------------------------------
	// View events
	// -------------------------------------------------------------------------------------------

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		boolean showAllShopsButton = getArguments().getBoolean(ARG_SHOW_BUTTON, false);
		btnShowAllShops.setVisibility(showAllShopsButton ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.btn_show_all_shops)
	public void onShowAllShopsClick()
	{
		// showShopsList is then posted to a new main-thread Handler, so it runs on a later pass of
		// the message loop, after this click handler returns; that Handler is not the field, so
		// onDestroy does not cancel it.
		disableMapHardwareAcceleration();

		// Posponemo
		new Handler().post(ShopDetailsFragment.this::showShopsList);
	}

	@OnClick(R.id.tv_phone)
	public void onPhoneClick(SparTextView view)
	{
		// Dials the number exactly as shown in the tapped view, which bindShopDetails filled from
		// shop.getPhone().
		getLoader().dialPhone(view.getText().toString());
	}

	@OnClick(R.id.tv_mail)
	public void onMailClick(SparTextView view)
	{
		// Opens mail to the address exactly as shown in the tapped view, which bindShopDetails
		// filled from shop.getMail().
		getLoader().openMail(view.getText().toString());
	}

	// -------------------------------------------------------------------------------------------
	// Data loading
	// -------------------------------------------------------------------------------------------

	@Override
	protected void displayShops(List<Shop> shops)
	{
		// Linear search for shopId; only the first match is bound, and if none matches the views
		// keep what they showed before.
		for (Shop shop : shops)
			if (shop.getId() == shopId)
			{
				bindShopDetails(shop);
				break;
			}
	}

	@Override
	protected void animateToShops(List<Shop> shops, boolean singleShopHidden, boolean changeCamera, long selectedShopId)
	{
		// Does nothing while map is null.
		if (map != null)
		{
			// Removes every existing marker, so afterwards the map shows only this shop's marker,
			// or none if the shop is not in the list.
			map.clear();

			for (final Shop shop : shops)
			{
				if (shop.getId() == shopId)
				{
					// A marker counts as selected when singleShopHidden is set or when the caller
					// selected this shop; a selected marker gets ic_location_hidden, and any other
					// marker gets the open or closed icon.
					boolean selected = singleShopHidden || selectedShopId == shopId;

					try
					{
						// If the location or its geo is null, the exception is caught below and
						// logged, and no marker is added.
						final LatLng pos = new LatLng(shop.getLocation().getGeo().getLatitude(), shop.getLocation().getGeo().getLongitude());
						final Marker marker = map.addMarker(new MarkerOptions().position(pos).icon(BitmapDescriptorFactory.fromResource(selected ? R.drawable.ic_location_hidden : (shop.isOpen() ? R.drawable.ic_location_open : R.drawable.ic_location_closed))).title(shop.getTitle()).snippet(shop.getLocation().getAddress()));
						// Stores the Shop on the marker so it can be read back from the marker.
						marker.setTag(shop);

						// There are three camera cases. With singleShopHidden, the marker is
						// selected and the callback then zooms to it at level 16. With
						// changeCamera, the camera zooms first and the marker is selected only in
						// onFinish, so a cancelled animation leaves it unselected. Otherwise the
						// camera stays put, and a selected marker is selected with false as the
						// second argument.
						if (singleShopHidden)
							selectMarkerWithCallback(marker, true, () -> ShopDetailsFragment.this.animateCameraTo(pos));
						else if (changeCamera)
							map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 16.0f), new GoogleMap.CancelableCallback()
							{
								@Override
								public void onCancel()
								{
								}

								@Override
								public void onFinish()
								{
									selectMarker(marker, true);
								}
							});
						else if (selected)
							selectMarker(marker, false);
					}
					catch (Exception e)
					{
						AppLogger.logDebugException("Failed to add shop marker on the map", e);
					}

					// Stops after the first match, so at most one marker is added.
					break;
				}
			}
		}
	}

	private void animateCameraTo(LatLng latLng)
	{
		// Rechecks map because this runs later, from the callback passed in animateToShops.
		if (map != null)
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
	}

	private void showShopsList()
	{
		getLoader().showShopsList();
	}

	private void bindShopDetails(Shop shop)
	{
		// The binding's unbind sets containerDetails to null, so shops that arrive after the view
		// is gone are ignored.
		if (containerDetails != null)
		{
			containerDetails.setVisibility(View.VISIBLE);

			// Title
			tvTitle.setText(shop.getTitle());

			// Shared with ShopItem.Holder.bindOpenHours, which passes the item-row spacing and
			// margin dimensions instead of these.
			FormatUtils.updateOpenHoursViews(shop, tvOpenUntilLabel, tvOpenUntilValue, tvClosed, tvOpensToday, R.dimen.shop_details_label_spacing, R.dimen.shop_details_label_left_margin);

			// The custom text row is always hidden on this screen.
			tvCustom.setVisibility(View.GONE);

			// Open hours
			{
				// Clears rows from an earlier bind so repeated calls do not stack days.
				containerOpenHours.removeAllViews();

				ShopOpenHours openHours = shop.getOpenHours();
				Calendar day = Calendar.getInstance();

				// Display today first
				ShopOpenHoursDay todayHours = openHours != null ? openHours.getToday() : null;
				containerOpenHours.addView(createDayRow(day.get(Calendar.DAY_OF_WEEK), todayHours));

				// Divider
				containerOpenHours.addView(ViewUtils.inflateChild(containerOpenHours, R.layout.partial_shop_details_divider));

				// Display the next 6 days
				for (int i = 1; i <= 6; i++)
				{
					// Get the next day
					day.add(Calendar.DAY_OF_YEAR, 1);

					// Calendar.add rolls over month and year ends. Starting on a Friday, the
					// container ends as Fri, divider, Sat, Sun, Mon, Tue, Wed, Thu, eight children
					// in all. With no open hours, every row gets null.
					ShopOpenHoursDay dayHours = openHours != null ? openHours.getDay(day) : null;
					containerOpenHours.addView(createDayRow(day.get(Calendar.DAY_OF_WEEK), dayHours));
				}
			}

			ShopLocation location = shop.getLocation();

			// Address
			{
				String address = location != null ? location.getAddress() : null;
				// This and the rows below hide when their text is null or empty, but the text is
				// still set, so a later bind overwrites stale values.
				containerAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
				tvAddress.setText(address);
			}

			// Post
			{
				// The post value goes through String.valueOf, so this row hides only when location
				// is null or that text is empty.
				String post = location != null ? String.valueOf(location.getPost()) : null;
				containerPost.setVisibility(TextUtils.isEmpty(post) ? View.GONE : View.VISIBLE);
				tvPost.setText(post);
			}

			// City
			{
				String city = location != null ? location.getCity() : null;
				containerCity.setVisibility(TextUtils.isEmpty(city) ? View.GONE : View.VISIBLE);
				tvCity.setText(city);
			}

			// Country
			{
				String country = location != null ? location.getCountry() : null;
				containerCountry.setVisibility(TextUtils.isEmpty(country) ? View.GONE : View.VISIBLE);
				tvCountry.setText(country);
			}

			// Phone
			{
				containerPhone.setVisibility(TextUtils.isEmpty(shop.getPhone()) ? View.GONE : View.VISIBLE);
				tvPhone.setText(shop.getPhone());
			}

			// Mail
			{
				containerMail.setVisibility(TextUtils.isEmpty(shop.getMail()) ? View.GONE : View.VISIBLE);
				tvMail.setText(shop.getMail());
			}

			// ATM
			{
				// ATM is only a flag, so its row just toggles visibility.
				containerAtm.setVisibility(shop.hasAtm() ? View.VISIBLE : View.GONE);
			}

			// Parking
			{
				containerParking.setVisibility(TextUtils.isEmpty(shop.getParkingDescription()) ? View.GONE : View.VISIBLE);
				tvParking.setText(shop.getParkingDescription());
			}
		}
	}

	/**
	 * Builds one open-hours row for a Calendar DAY_OF_WEEK value. Both labels use the exception
	 * colour when the day's hours are marked as an exception, and dark gray otherwise, including
	 * when hours is null.
	 */
	private View createDayRow(int day, ShopOpenHoursDay hours)
	{
		// The row is returned unattached; the caller adds it to containerOpenHours.
		View dayRow = ViewUtils.inflateChild(containerOpenHours, R.layout.partial_shop_details_day);

		SparTextView tvDay = dayRow.findViewById(R.id.tv_day);
		// The weekday name followed by a colon.
		tvDay.setText(String.format("%s:", FormatUtils.weekdayName(getContext(), day)));
		tvDay.setTextColor(hours != null && hours.isException() ? ContextCompat.getColor(getContext(), R.color.shop_details_day_exception) : ContextCompat.getColor(getContext(), R.color.spar_dark_gray));

		SparTextView tvTime = dayRow.findViewById(R.id.tv_time);
		tvTime.setText(FormatUtils.formatOpenHours(getContext(), hours));
		tvTime.setTextColor(hours != null && hours.isException() ? ContextCompat.getColor(getContext(), R.color.shop_details_day_exception) : ContextCompat.getColor(getContext(), R.color.spar_dark_gray));

		return dayRow;
	}
}
