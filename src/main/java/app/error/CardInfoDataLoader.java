/*
 * Loads the full SuperShop card info through the SuperShopDataManager singleton as a POST-style
 * loader. It also offers a static check, driven by the manager's last card-info timestamp, that
 * callers can use to decide whether a reload is worthwhile.
 */
package app.error;

import java.util.concurrent.TimeUnit;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullCardInfoSSResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

public class CardInfoDataLoader extends BasePostDataLoader<Void, FullCardInfoSSResponse> {

    public CardInfoDataLoader(DataLoaderListener<FullCardInfoSSResponse, DataLoaderResult<FullCardInfoSSResponse>> dataLoaderListener) {
        super(dataLoaderListener, true);
    }

    /**
     * Stale when no timestamp is recorded (-1), when the timestamp lies in the future (negative
     * age), or when the data is older than two minutes. For example, a timestamp taken 150000 ms
     * ago gives an age of 150000, which is above 120000, so it counts as stale.
     */
    public static boolean isCardInfoStale() {
        long cardInfoLastTimestamp = SuperShopDataManager.getInstance().cardInfoLastTimestamp;
        long ageOfCardInfo = System.currentTimeMillis() - cardInfoLastTimestamp;
        return cardInfoLastTimestamp == -1
                || ageOfCardInfo < 0
                || ageOfCardInfo > TimeUnit.MINUTES.toMillis(2);
    }

    @Override
    protected TaskRunner<FullCardInfoSSResponse> execute(Void request, DataManager dataManager, TaskListener<FullCardInfoSSResponse> taskListener) {
        SuperShopDataManager.getInstance().getCardInfo(taskListener);
        // No TaskRunner is returned; the manager is handed the listener directly.
        return null;
    }
}
