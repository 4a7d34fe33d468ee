/*
 * Connects PromotionItemHolder's fields to the views of a row, resolves its colors and drawables
 * from the row's context, and clears the view fields in unbind. Most views are required and fail
 * fast when missing. The two stubs are optional, and the overlay and preferential layout are
 * fetched with plain findViewById, since they exist only once inflated or when the layout already
 * includes them. The base binding runs first in the constructor and last in unbind.
 */
package plus.spar.si.ui.catalog;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.controls.price.PriceLargeLayout1;
import plus.spar.si.ui.controls.price.PriceLargeLayout7;

public class PromotionItemHolder_ViewBinding extends BaseAnimationViewHolder_ViewBinding {
  private PromotionItemHolder target;

  @UiThread
  public PromotionItemHolder_ViewBinding(PromotionItemHolder target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw with the quoted field name when the id is missing; the typed variant
    // also checks the view's class.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.image = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'image'", NetworkImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", LinearLayout.class);
    target.btnAddText = Utils.findRequiredViewAsType(source, R.id.btn_add_text, "field 'btnAddText'", TextView.class);
    target.highlightsContainer = Utils.findRequiredView(source, R.id.highlights_container, "field 'highlightsContainer'");
    target.tvHighlight = Utils.findRequiredViewAsType(source, R.id.tv_highlight, "field 'tvHighlight'", SparTextView.class);
    target.tvHighlight1 = Utils.findRequiredViewAsType(source, R.id.tv_highlight1, "field 'tvHighlight1'", SparTextView.class);
    target.tvHighlight2 = Utils.findRequiredViewAsType(source, R.id.tv_highlight2, "field 'tvHighlight2'", SparTextView.class);
    target.tvExpired = Utils.findRequiredView(source, R.id.tv_expired, "field 'tvExpired'");
    target.priceLayout1 = Utils.findRequiredViewAsType(source, R.id.price_layout_1, "field 'priceLayout1'", PriceLargeLayout1.class);
    target.priceLayout7 = Utils.findRequiredViewAsType(source, R.id.price_layout_7, "field 'priceLayout7'", PriceLargeLayout7.class);
    target.ivTopPromotion = Utils.findRequiredViewAsType(source, R.id.iv_top_promotion, "field 'ivTopPromotion'", ImageView.class);
    target.ivTailor = Utils.findRequiredView(source, R.id.iv_tailor, "field 'ivTailor'");
    target.ivButtonImage = Utils.findRequiredViewAsType(source, R.id.btn_add_iv, "field 'ivButtonImage'", ImageView.class);
    target.tvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'tvValidity'", TextView.class);
    // Optional lookups return null instead of throwing, matching the @Nullable stub fields.
    target.selectedOverlayStub = Utils.findOptionalViewAsType(source, R.id.selected_overlay_stub, "field 'selectedOverlayStub'", ViewStub.class);
    // Plain findViewById stores null when the overlay has not been inflated yet; the holder then
    // inflates it from the stub on demand.
    target.selectedOverlay = source.findViewById(R.id.selected_overlay);
    target.preferentialLayoutStub = Utils.findOptionalViewAsType(source, R.id.preferential_layout_stub, "field 'preferentialLayoutStub'", ViewStub.class);
    target.preferentialLayout = source.findViewById(R.id.preferential_layout);

    // Colors and drawables come from the source view's context, so they follow that context's
    // resources and theme.
    Context context = source.getContext();
    target.redColor = ContextCompat.getColor(context, R.color.spar_red);
    target.whiteColor = ContextCompat.getColor(context, R.color.spar_white);
    // Resolved once here and reused by setAddButton on every bind.
    target.primaryBgSelector = ContextCompat.getDrawable(context, R.drawable.btn_primary_background_selector);
    target.secondaryBgSelector = ContextCompat.getDrawable(context, R.drawable.btn_secondary_background_selector);
  }

  @Override
  public void unbind() {
    PromotionItemHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the resolved colors and drawables stay on the holder.
    target.root = null;
    target.image = null;
    target.tvTitle = null;
    target.tvQuantity = null;
    target.btnAdd = null;
    target.btnAddText = null;
    target.highlightsContainer = null;
    target.tvHighlight = null;
    target.tvHighlight1 = null;
    target.tvHighlight2 = null;
    target.tvExpired = null;
    target.priceLayout1 = null;
    target.priceLayout7 = null;
    target.ivTopPromotion = null;
    target.ivTailor = null;
    target.ivButtonImage = null;
    target.tvValidity = null;
    // The stub and inflated-view fields are cleared too, which drops any overlay or preferential
    // layout inflated since binding.
    target.selectedOverlayStub = null;
    target.selectedOverlay = null;
    target.preferentialLayoutStub = null;
    target.preferentialLayout = null;

    super.unbind();
  }
}
