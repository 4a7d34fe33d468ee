/*
 * Wires ShopDetailsFragment to its layout. The constructor looks up each required view by ID,
 * stores it in the fragment's fields, and attaches click listeners that forward to onPhoneClick,
 * onMailClick and onShowAllShopsClick. unbind reverses this by clearing the fields and listeners,
 * and the base binding handles the BaseShopsFragment views at both ends. unbind may run only once
 * per binding.
 */
package plus.spar.si.ui.location;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public class ShopDetailsFragment_ViewBinding extends BaseShopsFragment_ViewBinding
{
	/**
	 * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
	 */
	private ShopDetailsFragment target;

	/**
	 * These views are kept only so unbind can remove the click listeners attached to them.
	 */
	private View phoneView;
	private View mailView;
	private View showAllShopsView;

	@UiThread
	public ShopDetailsFragment_ViewBinding(final ShopDetailsFragment target, View source)
	{
		// The base class binds its own views first.
		super(target, source);

		this.target = target;

		View view;
		// Each lookup throws if the view is missing or has another type; the quoted text names the
		// field, and for clickable views the method, in that error.
		target.rootScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_root, "field 'rootScrollView'", ScrollView.class);
		target.containerDetails = Utils.findRequiredViewAsType(source, R.id.container_details, "field 'containerDetails'", LinearLayout.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", SparTextView.class);
		target.tvOpenUntilLabel = Utils.findRequiredViewAsType(source, R.id.tv_open_until_label, "field 'tvOpenUntilLabel'", SparTextView.class);
		target.tvOpenUntilValue = Utils.findRequiredViewAsType(source, R.id.tv_open_until_value, "field 'tvOpenUntilValue'", SparTextView.class);
		target.tvOpensToday = Utils.findRequiredViewAsType(source, R.id.tv_opens_today, "field 'tvOpensToday'", SparTextView.class);
		target.tvClosed = Utils.findRequiredViewAsType(source, R.id.tv_closed, "field 'tvClosed'", SparTextView.class);
		target.tvCustom = Utils.findRequiredViewAsType(source, R.id.tv_custom, "field 'tvCustom'", SparTextView.class);
		target.containerOpenHours = Utils.findRequiredViewAsType(source, R.id.container_open_hours, "field 'containerOpenHours'", LinearLayout.class);
		target.containerAddress = Utils.findRequiredViewAsType(source, R.id.container_address, "field 'containerAddress'", LinearLayout.class);
		target.containerPost = Utils.findRequiredViewAsType(source, R.id.container_post, "field 'containerPost'", LinearLayout.class);
		target.containerCity = Utils.findRequiredViewAsType(source, R.id.container_city, "field 'containerCity'", LinearLayout.class);
		target.containerCountry = Utils.findRequiredViewAsType(source, R.id.container_country, "field 'containerCountry'", LinearLayout.class);
		target.containerPhone = Utils.findRequiredViewAsType(source, R.id.container_phone, "field 'containerPhone'", LinearLayout.class);
		target.containerMail = Utils.findRequiredViewAsType(source, R.id.container_mail, "field 'containerMail'", LinearLayout.class);
		target.containerAtm = Utils.findRequiredViewAsType(source, R.id.container_atm, "field 'containerAtm'", LinearLayout.class);
		target.containerParking = Utils.findRequiredViewAsType(source, R.id.container_parking, "field 'containerParking'", LinearLayout.class);
		target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", SparTextView.class);
		target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", SparTextView.class);
		target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", SparTextView.class);
		target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", SparTextView.class);
		view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onPhoneClick'");
		target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", SparTextView.class);
		phoneView = view;
		// Debounced, so rapid repeat taps are dropped; the clicked view is cast to SparTextView
		// because onPhoneClick takes that type.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onPhoneClick(Utils.castParam(p0, "doClick", 0, "onPhoneClick",
						0, SparTextView.class));
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_mail, "field 'tvMail' and method 'onMailClick'");
		target.tvMail = Utils.castView(view, R.id.tv_mail, "field 'tvMail'", SparTextView.class);
		mailView = view;
		// Same as the phone listener, forwarding the tapped mail view to onMailClick.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onMailClick(Utils.castParam(p0, "doClick", 0, "onMailClick",
						0, SparTextView.class));
			}
		});
		target.tvParking = Utils.findRequiredViewAsType(source, R.id.tv_parking, "field 'tvParking'", SparTextView.class);
		view = Utils.findRequiredView(source, R.id.btn_show_all_shops, "field 'btnShowAllShops' and method 'onShowAllShopsClick'");
		target.btnShowAllShops = Utils.castView(view, R.id.btn_show_all_shops, "field 'btnShowAllShops'", SparButton.class);
		showAllShopsView = view;
		// onShowAllShopsClick takes no parameter, so the clicked view is not passed on.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onShowAllShopsClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		ShopDetailsFragment target = this.target;
		// A second unbind fails here instead of clearing everything twice.
		if(target == null)
				throw new IllegalStateException("Bindings already cleared.");

		// Cleared first so the check above catches any later call.
		this.target = null;

		// With these nulled, bindShopDetails sees a null containerDetails and skips binding after
		// the view is gone.
		target.rootScrollView = null;
		target.containerDetails = null;
		target.tvTitle = null;
		target.tvOpenUntilLabel = null;
		target.tvOpenUntilValue = null;
		target.tvOpensToday = null;
		target.tvClosed = null;
		target.tvCustom = null;
		target.containerOpenHours = null;
		target.containerAddress = null;
		target.containerPost = null;
		target.containerCity = null;
		target.containerCountry = null;
		target.containerPhone = null;
		target.containerMail = null;
		target.containerAtm = null;
		target.containerParking = null;
		target.tvAddress = null;
		target.tvPost = null;
		target.tvCity = null;
		target.tvCountry = null;
		target.tvPhone = null;
		target.tvMail = null;
		target.tvParking = null;
		target.btnShowAllShops = null;

		// Removes the listeners so these views no longer call back into the fragment.
		phoneView.setOnClickListener(null);
		phoneView = null;
		mailView.setOnClickListener(null);
		mailView = null;
		showAllShopsView.setOnClickListener(null);
		showAllShopsView = null;

		// The base bindings are cleared last, the reverse of the constructor's order.
		super.unbind();
	}
}
