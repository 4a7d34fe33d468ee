/*
 * Assigns PriceLargeLayout1's view and color fields from a source view, and unbind clears the view
 * fields. Rows 1 and 3, the points layout and tvInfo2 use findViewById or findOptionalViewAsType
 * and may stay null. The other fields use ButterKnife's required lookups, which throw when the id
 * is absent or the view has the wrong type. The colors are resolved once from the source context.
 * unbind works once, because it clears target before the fields.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class PriceLargeLayout1_ViewBinding implements Unbinder {
	/**
	 * The view being bound. Null after unbind, which marks the bindings as cleared.
	 */
	private PriceLargeLayout1 target;

	@UiThread
	public PriceLargeLayout1_ViewBinding(PriceLargeLayout1 target, View source) {
		this.target = target;

		//Main row 1
		target.mainRow1Layout = source.findViewById(R.id.layout_main_row_1);
		// Optional lookups yield null when the id is missing, matching the @Nullable fields.
		target.tvMainRow1 = Utils.findOptionalViewAsType(source, R.id.tv_main_row_1, "field 'tvMainRow1'", SparTextView.class);
		target.ivMainRow1Striked = source.findViewById(R.id.iv_main_row_1_striked);

		//Main row 2
		target.mainRow2Layout = Utils.findRequiredView(source, R.id.layout_main_row_2, "field 'mainRow2Layout'");
		// The string names the field in the exception thrown when the view is missing.
		target.tvMainRow2 = Utils.findRequiredViewAsType(source, R.id.tv_main_row_2, "field 'tvMainRow2'", SparTextView.class);
		target.ivMainRow2Striked = Utils.findRequiredView(source, R.id.iv_main_row_2_striked, "field 'ivMainRow2Striked'");

		//Percentage
		target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", SparTextView.class);

		//Price
		target.priceLayout = Utils.findRequiredView(source, R.id.layout_price, "field 'priceLayout'");
		target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", SparTextView.class);
		target.tvPriceCurrency = Utils.findRequiredViewAsType(source, R.id.tv_price_currency, "field 'tvPriceCurrency'", SparTextView.class);
		target.tvPricePrefix = Utils.findRequiredViewAsType(source, R.id.tv_price_prefix, "field 'tvPricePrefix'", SparTextView.class);

		//Main row 3
		target.mainRow3Layout = source.findViewById(R.id.layout_main_row_3);
		target.tvMainRow3 = Utils.findOptionalViewAsType(source, R.id.tv_main_row_3, "field 'tvMainRow3'", SparTextView.class);
		target.ivMainRow3Striked = source.findViewById(R.id.iv_main_row_3_striked);

		//SS points
		target.ssPointsLayout = source.findViewById(R.id.layout_ss_points);
		target.tvSsPoints = Utils.findRequiredViewAsType(source, R.id.tv_ss_points, "field 'tvSsPoints'", SparTextView.class);

		//Info texts
		target.tvInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_info_1, "field 'tvInfo1'", SparTextView.class);
		target.tvInfo2 = Utils.findOptionalViewAsType(source, R.id.tv_info_2, "field 'tvInfo2'", SparTextView.class);

		//SS logo
		target.ivSuperShopLogo = Utils.findRequiredViewAsType(source, R.id.iv_supershop_logo, "field 'ivSuperShopLogo'", ImageView.class);

		//Load values from resources
		Context context = source.getContext();

		// ContextCompat.getColor resolves each color from the source context's resources into a
		// plain int.
		target.blackTextColor = ContextCompat.getColor(context, R.color.spar_black);
		target.whiteTextColor = ContextCompat.getColor(context, R.color.spar_white);
		target.blueBackgroundColor = ContextCompat.getColor(context, R.color.spar_blue);
		target.yellowBackgroundColor = ContextCompat.getColor(context, R.color.spar_price_yellow);
	}

	@Override
	@CallSuper
	public void unbind() {
		PriceLargeLayout1 target = this.target;
		// A second unbind reaches this guard and throws instead of nulling fields twice.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Cleared before the fields so that any later call hits the guard above.
		this.target = null;

		//Main row 1
		target.mainRow1Layout = null;
		target.tvMainRow1 = null;
		target.ivMainRow1Striked = null;

		//Main row 2
		target.mainRow2Layout = null;
		target.tvMainRow2 = null;
		target.ivMainRow2Striked = null;

		//Percentage
		target.tvPercentage = null;

		//Price
		target.priceLayout = null;
		target.tvPrice = null;
		target.tvPriceCurrency = null;
		target.tvPricePrefix = null;

		//Main row 3
		target.mainRow3Layout = null;
		target.tvMainRow3 = null;
		target.ivMainRow3Striked = null;

		//SS points
		target.ssPointsLayout = null;
		// tvSsPoints and ssPointsLayout are cleared together, although only the layout was an
		// optional lookup.
		target.tvSsPoints = null;

		//Info texts
		target.tvInfo1 = null;
		// Nulled like the others, whether or not the optional lookup found it.
		target.tvInfo2 = null;

		//SS logo
		target.ivSuperShopLogo = null;
	}
}
