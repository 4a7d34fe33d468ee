/*
 * Connects ImageCouponDetailsFragment's annotated fields to the views in a source hierarchy and
 * routes clicks on the promo picture to onImageClicked. The base binding runs first in the
 * constructor and last in unbind, so subclass fields are set after the base fields and cleared
 * before them.
 */
package plus.spar.si.ui.catalog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.price.PriceLargeLayout1;
import plus.spar.si.ui.controls.price.PriceLargeLayout5;
import plus.spar.si.ui.controls.price.PriceLargeLayout6;
import plus.spar.si.ui.controls.price.PriceLargeLayout7;

public class ImageCouponDetailsFragment_ViewBinding extends BaseCouponDetailsFragment_ViewBinding {
  private ImageCouponDetailsFragment target;

  /**
   * Kept apart from the target field so that unbind can still detach the click listener after the
   * target reference is cleared.
   */
  private View viewImgPromoPicture;

  @UiThread
  public ImageCouponDetailsFragment_ViewBinding(final ImageCouponDetailsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the description names both; a
    // missing id makes the lookup throw with that message.
    view = Utils.findRequiredView(source, R.id.img_promo_picture, "field 'imgPromoPicture' and method 'onImageClicked'");
    target.imgPromoPicture = Utils.castView(view, R.id.img_promo_picture, "field 'imgPromoPicture'", NetworkImageView.class);
    viewImgPromoPicture = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tv_promo_title, "field 'tvPromoTitle'", TextView.class);
    target.priceLayout1 = Utils.findRequiredViewAsType(source, R.id.price_layout_1, "field 'priceLayout1'", PriceLargeLayout1.class);
    target.priceLayout5 = Utils.findRequiredViewAsType(source, R.id.price_layout_5, "field 'priceLayout5'", PriceLargeLayout5.class);
    target.priceLayout6 = Utils.findRequiredViewAsType(source, R.id.price_layout_6, "field 'priceLayout6'", PriceLargeLayout6.class);
    target.priceLayout7 = Utils.findRequiredViewAsType(source, R.id.price_layout_7, "field 'priceLayout7'", PriceLargeLayout7.class);
  }

  @Override
  public void unbind() {
    ImageCouponDetailsFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPromoPicture = null;
    target.tvPromoTitle = null;
    target.priceLayout1 = null;
    target.priceLayout5 = null;
    target.priceLayout6 = null;
    target.priceLayout7 = null;

    viewImgPromoPicture.setOnClickListener(null);
    viewImgPromoPicture = null;

    super.unbind();
  }
}
