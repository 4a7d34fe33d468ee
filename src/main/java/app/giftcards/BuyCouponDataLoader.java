/*
 * Posts a SuperShop coupon purchase, keyed by a String, through SuperShopDataManager.buyCoupon.
 */
package app.giftcards;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullBuyCouponSSResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

public class BuyCouponDataLoader extends BasePostDataLoader<String, FullBuyCouponSSResponse> {
	public BuyCouponDataLoader(DataLoaderListener<FullBuyCouponSSResponse, DataLoaderResult<FullBuyCouponSSResponse>> listener)
	{
		super(listener, true);
	}

	@Override
	protected TaskRunner<FullBuyCouponSSResponse> execute(String params, DataManager dataManager, TaskListener<FullBuyCouponSSResponse> listener)
	{
		// The result reaches the loader only through listener; no TaskRunner handle is kept.
		SuperShopDataManager.getInstance().buyCoupon(params, listener);
		return null;
	}
}
