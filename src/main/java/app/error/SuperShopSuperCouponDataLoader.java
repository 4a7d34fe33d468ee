/*
 * Fetches the SuperShop super coupon through the shared DataManager as a cached GET loader. It
 * passes both the result listener and the stale-data listener, and clears the super coupon cache
 * entry when invalidated.
 */
package app.error;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.landing.SuperShopSuperCoupon;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class SuperShopSuperCouponDataLoader extends BaseGetDataLoader<Void, SuperShopSuperCoupon> {

    public SuperShopSuperCouponDataLoader(DataLoaderListener<SuperShopSuperCoupon, DataLoaderResult<SuperShopSuperCoupon>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    @Override
    protected TaskRunner<SuperShopSuperCoupon> execute(Void request, DataManager dataManager, TaskListener<SuperShopSuperCoupon> taskListener, TaskStaleDataListener<SuperShopSuperCoupon> taskStaleDataListener) {
        return dataManager.getSuperShopSuperCoupon(taskListener, taskStaleDataListener);
    }

    @Override
    protected void invalidateCache(Void request, DataManager dataManager) {
        // Override hook that drops only the super coupon cache entry.
        dataManager.invalidateSuperShopSuperCoupon();
    }
}
