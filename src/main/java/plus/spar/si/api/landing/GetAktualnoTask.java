/*
 * Fetches the Dashboard data with a maximum cache time of zero. While parsing, it may store the
 * reply's coupon in the shared SuperShopDataManager instance.
 */
package plus.spar.si.api.landing;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import plus.spar.si.api.BaseGetTask;
import plus.spar.si.api.SuperShopDataManager;

public class GetAktualnoTask extends BaseGetTask<AktualnoResponse> {
    public GetAktualnoTask() {
        super(AktualnoResponse.class);
        setMaxCacheTimeMs(0);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Dashboard");
    }

    @Override
    protected AktualnoResponse parse(InputStream data) throws UnsupportedEncodingException {
        Date serverTime = getServerTime();
        AktualnoResponse response = super.parse(data);
        // The reply's coupon replaces the stored one only when the reply has a coupon and either
        // getServerTime returned a value or nothing is stored yet. With a null server time, an
        // existing stored coupon is kept.
        if (response != null && response.getSuperShopCoupon() != null && (serverTime != null || SuperShopDataManager.getInstance().superShopCouponData == null)) {
            SuperShopDataManager.getInstance().superShopCouponData = response.getSuperShopCoupon();
        }

        return response;
    }
}
