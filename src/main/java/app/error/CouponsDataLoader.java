/*
 * Loads coupons through the SuperShopDataManager singleton rather than the DataManager handed to
 * execute, and offers a static check of whether that singleton's coupons timestamp has gone stale.
 */
package app.error;

import java.util.concurrent.TimeUnit;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullCouponsSSResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

public class CouponsDataLoader extends BasePostDataLoader<Void, FullCouponsSSResponse> {

    /**
     * Expired when no timestamp was recorded (-1), when the clock reads earlier than the
     * timestamp, or when more than 120000 ms have passed; e.g. a timestamp 150000 ms old gives
     * true, one 60000 ms old gives false.
     */
    public static boolean isCouponsCacheExpired() {
        long timestamp = SuperShopDataManager.getInstance().couponsLastTimestamp;
        long diff = System.currentTimeMillis() - timestamp;
        return timestamp == -1 || diff < 0 || diff > TimeUnit.MINUTES.toMillis(2);
    }

    public CouponsDataLoader(DataLoaderListener<FullCouponsSSResponse, DataLoaderResult<FullCouponsSSResponse>> listener) {
        super(listener, true);
    }

    @Override
    protected TaskRunner<FullCouponsSSResponse> execute(Void input, DataManager dataManager, TaskListener<FullCouponsSSResponse> listener) {
        SuperShopDataManager.getInstance().getCoupons(listener);
        // No TaskRunner is returned; the result reaches the base class only through the listener
        // passed to getCoupons.
        return null;
    }

}
