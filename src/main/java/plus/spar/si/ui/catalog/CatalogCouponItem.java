/*
 * Binds catalog coupon rows and decides what a tap on a coupon does. bindCoupon asks
 * ActivatableCouponsManager for the latest version of an item, picks the primary button label from
 * its state type and subtype, and hands everything to bindButtons. bindButtons sets the
 * background, shows or hides the status and loader views, and either styles and enables the
 * primary button for super shop card users or shows the secondary details button for everyone
 * else. applyCouponAction works from the same refreshed item: it asks for a card, reports an
 * activatable coupon's state, or forwards promotion and inbox coupons to the view. Card status is
 * read from DataManager on every call, not cached.
 */
package plus.spar.si.ui.catalog;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import app.catalog2.CatalogCouponListener;
import app.catalog2.CatalogCouponView;
import app.catalog2.CouponStatusView;
import app.core.ViewUtils;
import app.info.items.StateBundle;

import hu.spar.mobile.R;

import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CouponStateType;
import plus.spar.si.api.catalog.CouponSubtype;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.utils.FormatUtils;

public abstract class CatalogCouponItem extends CatalogRecyclerItem {

    public CatalogCouponItem(final StateBundle store, final long id, final int index) {
        super(store, id, index);
    }

    private boolean isSuperShopOnly(final CatalogItem item) {
        return item.isSuperShopItem();
    }

    <P extends CouponStatusView> void applyCouponAction(P view, final CatalogItem catalogItem, final String category) {
        // The coupon state is read from the refreshed copy of the full item, while the
        // super-shop-only check just below still uses the catalogItem that was passed in.
        CatalogItem item = ActivatableCouponsManager.INSTANCE.getUpdatedItemPair(catalogItem.getFullItem()).first;
        if (isSuperShopOnly(catalogItem) && !isSuperShopCardUser()) {
            view.showSuperShopCardRequired();
        } else {
            CouponSubtype subtype = item.getCouponSubtype();
            if (subtype.isActivableCoupon()) {
                // Only Activated and NotActivated states reach the view. Any other state of an
                // activatable coupon does nothing on tap.
                final boolean activated = item.getStateType() == CouponStateType.Activated;
                final FormatUtils.DateRangeStatus range = FormatUtils.rangeStatusFor(item.getPromoValidFrom(), item.isExpired());
                if (activated) {
                    view.showCouponActive(subtype, item.getPromoNumber(), range);
                } else if (item.getStateType() == CouponStateType.NotActivated) {
                    view.showCouponInactive(subtype, item.getPromoNumber(), range);
                }
            } else {
                // These branches cast the view to CatalogCouponListener or CatalogCouponView, so a
                // view passed for promotion or inbox coupons must implement that interface. The
                // timestamp is passed as -1.
                switch (item.getType()) {
                    case PromotionCoupon:
                        if (!item.isUsed()) { // We only allow non-used coupons from list
                            ((CatalogCouponListener) view).onCouponClicked(item, category, -1);
                        }
                        break;
                    case InboxCoupon:
                        ((CatalogCouponView) view).onPlainCouponSelected(item, category, -1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    void bindCoupon(final CouponItemViews vh, final CatalogItem item, final View.OnClickListener action, final View.OnClickListener details) {
        // The pair holds the refreshed item and a flag that is true when the item is seen for the
        // first time after a scan. The flag drives the loader view and disables the primary
        // button.
        Pair<CatalogItem, Boolean> animPair = ActivatableCouponsManager.INSTANCE.getUpdatedItemPair(item);
        CatalogItem catalogItem = animPair.first;
        CouponSubtype subtype = catalogItem.getCouponSubtype();
        CouponStateType stateType = catalogItem.getStateType();

        final boolean isSuperShopCardUser = isSuperShopCardUser();
        final boolean firstTimeSeenAfterScanned = animPair.second;

        // Label choice, in order: Once gives "coupon used", Reusable gives "used today", and an
        // activatable subtype gives "activated" or "activate now" depending on Activated. Every
        // other case gives "use coupon". For example, an activatable coupon in NotActivated state
        // shows "activate now". The background comes from the original item, not the refreshed
        // one.
        bindButtons(
                vh,
                stateType == CouponStateType.Once ? R.string.button_coupon_used : stateType == CouponStateType.Reusable ? R.string.used_today : subtype.isActivableCoupon() ? stateType == CouponStateType.Activated ? R.string.button_coupon_activated : R.string.button_coupon_activate_now : R.string.catalog_coupon_item_use_coupon,
                item.getBackground(),
                isSuperShopCardUser,
                subtype,
                stateType,
                firstTimeSeenAfterScanned,
                action,
                details,
                catalogItem.isUsed()
        );
    }

    private boolean isSuperShopCardUser() {
        return DataManager.getInstance().isUserWithSuperShopCard();
    }

    private void bindButtons(final CouponItemViews vh, final @StringRes int primaryText, final int background, final boolean isSuperShopCardUser, final CouponSubtype subtype, final CouponStateType stateType, final boolean firstTimeSeenAfterScanned, final View.OnClickListener action, final View.OnClickListener details, boolean isUsed) {
        final Context ctx = vh.getPrimaryButton().getContext();

        final boolean superShopCardButtonsVisible;
        final boolean limitedItem;
        final boolean primaryDisabled;

        // Only the Normal subtype counts as a limited item. Limited items never get the checkmark
        // or the red text chosen below.
        limitedItem = subtype == CouponSubtype.Normal;
        superShopCardButtonsVisible = isSuperShopCardUser && !limitedItem;

        ViewUtils.applyGradientBackground(vh.getBackgroundView(), background);

        // The checkmark shows only when all four hold: the item is not freshly scanned, it is not
        // Normal, the user has a card, and the state is Activated.
        ViewUtils.setVisibleOrGone(
                !firstTimeSeenAfterScanned && !limitedItem && isSuperShopCardUser && stateType == CouponStateType.Activated,
                vh.getStatusView()
        );

        ViewUtils.setVisibleOrGone(firstTimeSeenAfterScanned, vh.getAlternateView());

        // Users without a card get only the secondary button, wired to details. The primary button
        // is made invisible rather than gone, so it keeps its space.
        if (!isSuperShopCardUser) {
            vh.getSecondaryButton().setOnClickListener(details);
            ViewUtils.setVisibleOrGone(
                    true,
                    vh.getSecondaryButton()
            );
            ViewUtils.setVisibleOrInvisible(
                    false,
                    vh.getPrimaryButton()
            );
        } else {

            ViewUtils.setVisibleOrGone(
                    false,
                    vh.getSecondaryButton()
            );
            // Hidden while the loader view is shown for a freshly scanned item. Invisible keeps
            // the row layout stable until the button reappears.
            ViewUtils.setVisibleOrInvisible(
                    !firstTimeSeenAfterScanned,
                    vh.getPrimaryButton()
            );

            vh.getPrimaryButton().setText(primaryText);
            vh.getPrimaryButton().setTextColor(
                    ContextCompat.getColor(ctx, superShopCardButtonsVisible
                            ? R.color.spar_red
                            : R.color.catalog_coupon_item_button_text
                    )
            );
            if (!firstTimeSeenAfterScanned) vh.getPrimaryButton().requestLayout();

            // Not activated and not used: red style, otherwise the primary style
            if(stateType != CouponStateType.Activated && !isUsed) {
                vh.getPrimaryButton().setBackground(AppCompatResources.getDrawable(ctx, R.drawable.btn_secondary_background_selector));
                vh.getPrimaryButton().setForeground(AppCompatResources.getDrawable(ctx, R.drawable.btn_selector_dark));
                vh.getPrimaryButton().setTextColor(ctx.getColor(R.color.spar_red));
            } else {
                vh.getPrimaryButton().setBackground(AppCompatResources.getDrawable(ctx, R.drawable.btn_primary_background_coupons_selector));
                vh.getPrimaryButton().setForeground(AppCompatResources.getDrawable(ctx, R.drawable.btn_selector_light));
                vh.getPrimaryButton().setTextColor(ctx.getColor(R.color.spar_white));
            }

            // The button stays disabled while the scan loader is visible or once the coupon is
            // used. It is still visible in the used case.
            primaryDisabled = firstTimeSeenAfterScanned || isUsed;

            vh.getPrimaryButton().setEnabled(!primaryDisabled);

            vh.getPrimaryButton().setOnClickListener(action);
        }

    }

    /**
     * Implementers supply five concrete views. The default methods map them to the roles
     * bindButtons works with: primary, secondary, alternate, status and background.
     */
    interface CouponItemViews {

        SparButton getAddCouponButton();

        View getMissingSscButton();

        View getLoaderContainer();

        View getCheckmarkView();

        View getRootView();

        default SparButton getPrimaryButton() { return getAddCouponButton(); }

        default View getSecondaryButton() { return getMissingSscButton(); }

        default View getAlternateView() { return getLoaderContainer(); }

        default View getStatusView() { return getCheckmarkView(); }

        default View getBackgroundView() { return getRootView(); }

    }

}
