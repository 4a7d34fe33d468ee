/*
 * Fetches full SuperShop details for one coupon, using the coupon id string given as the loader's
 * request. The call goes through the SuperShopDataManager singleton rather than the DataManager
 * handed to execute.
 */
package app.error;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullCouponDetailsSSResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

public class CouponDetailsDataLoader extends BasePostDataLoader<String, FullCouponDetailsSSResponse> {

    public CouponDetailsDataLoader(DataLoaderListener<FullCouponDetailsSSResponse, DataLoaderResult<FullCouponDetailsSSResponse>> dataLoaderListener) {
        super(dataLoaderListener, true);
    }

    @Override
    protected TaskRunner<FullCouponDetailsSSResponse> execute(String couponId, DataManager dataManager, TaskListener<FullCouponDetailsSSResponse> taskListener) {
        SuperShopDataManager.getInstance().getCouponDetails(couponId, taskListener);
        // No TaskRunner is returned; the listener is given to the manager directly.
        return null;
    }
}
