/*
 * Connects CatalogItemDetailsFragment to its layout through ButterKnife's Utils. The constructor
 * looks up each view by id and stores it in the fragment's fields. It hooks the reminder switch
 * and the terms, share, add and expand views to their handlers, then resolves two colours and two
 * button backgrounds from the layout's context. unbind undoes all of it by clearing the fragment's
 * fields and the listeners, and it may run only once per binding. Required views must exist in the
 * layout passed as source. Optional views, and those read with plain findViewById, are left null
 * when absent.
 */
package plus.spar.si.ui.catalog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.ShouldExpandTextView;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.controls.ValidToView;

/**
 * Binds the views, colours and drawables of CatalogItemDetailsFragment and its click and switch
 * handlers. Views marked nullable in the fragment are optional; all others are required.
 */
public class CatalogItemDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * unbind sets this to null, so a second unbind sees null and throws.
   */
  private CatalogItemDetailsFragment target;
  /**
   * The views that carry listeners are kept apart from the fragment's fields, because unbind
   * clears those fields before it removes the listeners.
   */
  private View btnAddView;
  private View btnShareView;
  private View expandLayoutView;
  private View termsLayoutView;
  private View swReminderView;

  @UiThread
  public CatalogItemDetailsFragment_ViewBinding(final CatalogItemDetailsFragment target, View source) {
    // The base binding fills its own fields first.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, with the quoted field name in the message.
    target.tvHeaderAvailable = Utils.findRequiredViewAsType(source, R.id.header_avaliable, "field 'tvHeaderAvailable'", SparTextView.class);
    target.tvHeaderValidity = Utils.findRequiredViewAsType(source, R.id.header_validity, "field 'tvHeaderValidity'", SparTextView.class);
    target.btnCheckAvailability = Utils.findRequiredViewAsType(source, R.id.btn_check_availability, "field 'btnCheckAvailability'", SparButton.class);
    // The switch is looked up once and then cast, because the same view serves both the field and
    // the checked-change listener.
    view = Utils.findRequiredView(source, R.id.sw_reminder, "field 'swReminder' and method 'onReminderCheckedChanged'");
    target.swReminder = Utils.castView(view, R.id.sw_reminder, "field 'swReminder'", SwitchCompat.class);
    swReminderView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onReminderCheckedChanged(p1);
      }
    });
    // findRequiredView keeps this view as a plain View, with no type check.
    target.scrollViewRoot = Utils.findRequiredView(source, R.id.scroll_view_root, "field 'scrollViewRoot'");
    target.btnAddImage = Utils.findRequiredViewAsType(source, R.id.btn_add_iv, "field 'btnAddImage'", ImageView.class);
    target.btnAddText = Utils.findRequiredViewAsType(source, R.id.btn_add_text, "field 'btnAddText'", TextView.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'", ViewGroup.class);
    target.validLayout = Utils.findRequiredViewAsType(source, R.id.valid_layout, "field 'validLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.terms_layout, "field 'termsLayout' and method 'onTermsClicked'");
    target.termsLayout = Utils.castView(view, R.id.terms_layout, "field 'termsLayout'", ViewGroup.class);
    termsLayoutView = view;
    // The debouncing listener ignores taps that follow too closely on a handled one, so a quick
    // double tap runs onTermsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClicked();
      }
    });
    target.tvFreeText1 = Utils.findRequiredViewAsType(source, R.id.tv_free_text_1, "field 'tvFreeText1'", SparLinkTextView.class);
    target.tvFreeText2 = Utils.findRequiredViewAsType(source, R.id.tv_free_text_2, "field 'tvFreeText2'", SparLinkTextView.class);
    target.tvFreeText3 = Utils.findRequiredViewAsType(source, R.id.tv_free_text_3, "field 'tvFreeText3'", SparLinkTextView.class);
    target.validTo = Utils.findRequiredViewAsType(source, R.id.valid_to, "field 'validTo'", ValidToView.class);
    // The share button is bound as a LinearLayout; a layout that gives this id another view type
    // fails here.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onShareClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", LinearLayout.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onAddClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", LinearLayout.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.reminder_layout, "field 'reminderLayout'", ViewGroup.class);
    target.layoutSuperShopTeaser = Utils.findRequiredView(source, R.id.layout_supershop_teaser, "field 'layoutSuperShopTeaser'");
    // Optional lookups return null when the layout lacks the view, so the fragment must check
    // these fields before use.
    target.preferentialLayoutStub = Utils.findOptionalViewAsType(source, R.id.preferential_layout_stub, "field 'preferentialLayoutStub'", ViewStub.class);
    // Plain findViewById also gives null when the view is absent, and it gives none of the named
    // error messages of the Utils lookups.
    target.preferentialLayout = source.findViewById(R.id.preferential_layout);
    target.unitPricesLayout = source.findViewById(R.id.unit_prices_layout);
    // The price text and the five normal and five unit prices are all optional, so a layout may
    // carry any subset of them.
    target.tvPriceText = Utils.findOptionalViewAsType(source, R.id.tv_price_text, "field 'tvPriceText'", SparTextView.class);
    target.tvUnitNormalPrice1 = Utils.findOptionalViewAsType(source, R.id.tv_unit_normal_price_1, "field 'tvUnitNormalPrice1'", SparTextView.class);
    target.tvUnitNormalPrice2 = Utils.findOptionalViewAsType(source, R.id.tv_unit_normal_price_2, "field 'tvUnitNormalPrice2'", SparTextView.class);
    target.tvUnitNormalPrice3 = Utils.findOptionalViewAsType(source, R.id.tv_unit_normal_price_3, "field 'tvUnitNormalPrice3'", SparTextView.class);
    target.tvUnitNormalPrice4 = Utils.findOptionalViewAsType(source, R.id.tv_unit_normal_price_4, "field 'tvUnitNormalPrice4'", SparTextView.class);
    target.tvUnitNormalPrice5 = Utils.findOptionalViewAsType(source, R.id.tv_unit_normal_price_5, "field 'tvUnitNormalPrice5'", SparTextView.class);
    target.tvUnitPrice1 = Utils.findOptionalViewAsType(source, R.id.tv_unit_price_1, "field 'tvUnitPrice1'", SparTextView.class);
    target.tvUnitPrice2 = Utils.findOptionalViewAsType(source, R.id.tv_unit_price_2, "field 'tvUnitPrice2'", SparTextView.class);
    target.tvUnitPrice3 = Utils.findOptionalViewAsType(source, R.id.tv_unit_price_3, "field 'tvUnitPrice3'", SparTextView.class);
    target.tvUnitPrice4 = Utils.findOptionalViewAsType(source, R.id.tv_unit_price_4, "field 'tvUnitPrice4'", SparTextView.class);
    target.tvUnitPrice5 = Utils.findOptionalViewAsType(source, R.id.tv_unit_price_5, "field 'tvUnitPrice5'", SparTextView.class);
    // The expand row is required, because a click listener is attached to it here.
    view = Utils.findRequiredView(source, R.id.expand_layout, "field 'expandLayout' and method 'onExpandClicked'");
    target.expandLayout = Utils.castView(view, R.id.expand_layout, "field 'expandLayout'", ViewGroup.class);
    expandLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandClicked();
      }
    });
    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'descriptionLayout'", ViewGroup.class);
    target.tvTermConditions = Utils.findRequiredViewAsType(source, R.id.tv_term_conditions, "field 'tvTermConditions'", SparTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", ShouldExpandTextView.class);
    target.imgExpand = Utils.findRequiredViewAsType(source, R.id.img_expand, "field 'imgExpand'", ImageView.class);
    target.tvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'tvExpand'", SparTextView.class);
    target.myFavouritesHeader = Utils.findRequiredView(source, R.id.my_favourites_header, "field 'myFavouritesHeader'");
    // The three brand logos are optional, so a layout may hold fewer than three.
    target.imgBrandLogo1 = Utils.findOptionalViewAsType(source, R.id.img_brand_logo_1, "field 'imgBrandLogo1'", NetworkImageView.class);
    target.imgBrandLogo2 = Utils.findOptionalViewAsType(source, R.id.img_brand_logo_2, "field 'imgBrandLogo2'", NetworkImageView.class);
    target.imgBrandLogo3 = Utils.findOptionalViewAsType(source, R.id.img_brand_logo_3, "field 'imgBrandLogo3'", NetworkImageView.class);
    // Like the two layouts read the same way above, ivTailor is null when the layout lacks it.
    target.ivTailor = source.findViewById(R.id.iv_tailor);

    // The colours and drawables are resolved from the layout's context, so they follow its theme
    // and configuration.
    Context context = source.getContext();
    // redColor and whiteColor are plain int colour values read once at bind time; a later theme
    // change does not update them.
    target.redColor = ContextCompat.getColor(context, R.color.spar_red);
    target.whiteColor = ContextCompat.getColor(context, R.color.spar_white);
    target.primaryBgSelector = ContextCompat.getDrawable(context, R.drawable.btn_primary_background_selector);
    target.secondaryBgSelector = ContextCompat.getDrawable(context, R.drawable.btn_secondary_background_selector);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the fields below can still
    // be reset and a repeated call is caught.
    CatalogItemDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the fragment outlive its view without holding on to it.
    target.tvHeaderAvailable = null;
    target.tvHeaderValidity = null;
    target.btnCheckAvailability = null;
    target.swReminder = null;
    target.scrollViewRoot = null;
    target.btnAddImage = null;
    target.btnAddText = null;
    target.buttonsLayout = null;
    target.validLayout = null;
    target.termsLayout = null;
    target.tvFreeText1 = null;
    target.tvFreeText2 = null;
    target.tvFreeText3 = null;
    target.validTo = null;
    target.btnShare = null;
    target.btnAdd = null;
    target.reminderLayout = null;
    target.layoutSuperShopTeaser = null;
    target.preferentialLayoutStub = null;
    target.preferentialLayout = null;
    target.unitPricesLayout = null;
    target.tvPriceText = null;
    target.tvUnitNormalPrice1 = null;
    target.tvUnitNormalPrice2 = null;
    target.tvUnitNormalPrice3 = null;
    target.tvUnitNormalPrice4 = null;
    target.tvUnitNormalPrice5 = null;
    target.tvUnitPrice1 = null;
    target.tvUnitPrice2 = null;
    target.tvUnitPrice3 = null;
    target.tvUnitPrice4 = null;
    target.tvUnitPrice5 = null;
    target.expandLayout = null;
    target.descriptionLayout = null;
    target.tvTermConditions = null;
    target.tvDescription = null;
    target.imgExpand = null;
    target.tvExpand = null;
    target.myFavouritesHeader = null;
    target.imgBrandLogo1 = null;
    target.imgBrandLogo2 = null;
    target.imgBrandLogo3 = null;
    target.ivTailor = null;

    // Listeners are removed through the kept views, since the fragment's fields are already null.
    // Each handler holds the fragment, so leaving them in place would keep the fragment reachable
    // from the views.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    expandLayoutView.setOnClickListener(null);
    expandLayoutView = null;
    termsLayoutView.setOnClickListener(null);
    termsLayoutView = null;
    ((CompoundButton) swReminderView).setOnCheckedChangeListener(null);
    swReminderView = null;

    // The base binding is cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
