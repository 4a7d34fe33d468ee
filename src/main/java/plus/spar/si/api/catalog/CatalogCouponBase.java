package plus.spar.si.api.catalog;

/**
 * Read-only view shared by coupons: besides the item fields, the coupon's state, subtype and
 * background.
 */
public interface CatalogCouponBase extends CatalogItemBase {

    CouponBackground getCouponBackground();

    CouponSubtype getCouponSubtype();

    CouponStateType getStateType();

    boolean isUsed();
}
