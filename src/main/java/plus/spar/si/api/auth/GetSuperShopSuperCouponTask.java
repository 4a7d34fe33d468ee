/*
 * Fetches the SuperShop super coupon, allows cached responses up to two minutes old, and copies
 * each parsed coupon into SuperShopDataManager's shared superShopCouponData.
 */
package plus.spar.si.api.auth;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import plus.spar.si.api.BaseGetTask;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.landing.SuperShopSuperCoupon;

public class GetSuperShopSuperCouponTask extends BaseGetTask<SuperShopSuperCoupon> {
    @Override
    protected String createUrl() {
        return createEndpointUrl("supershop/coupon");
    }

    public GetSuperShopSuperCouponTask() {
        super(SuperShopSuperCoupon.class);
        setMaxCacheTimeMs(TimeUnit.MINUTES.toMillis(2));
    }

    @Override
    protected SuperShopSuperCoupon parse(InputStream responseBody) throws UnsupportedEncodingException {
        Date serverTime = getServerTime();
        SuperShopSuperCoupon coupon = super.parse(responseBody);

        if(coupon != null) {
            if(serverTime != null || SuperShopDataManager.getInstance().superShopCouponData == null)
                SuperShopDataManager.getInstance().superShopCouponData = coupon;
        }
        return coupon;
    }
}
