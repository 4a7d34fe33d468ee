/*
 * Loads the purchase history through the SuperShopDataManager singleton, not the DataManager given
 * to execute, and offers a static staleness test on that singleton's history timestamp.
 */
package app.error;

import java.util.concurrent.TimeUnit;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullHistorySSResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

public class HistoryDataLoader extends BasePostDataLoader<Void, FullHistorySSResponse> {

    /**
     * True for the unset value -1, for a timestamp lying in the future (negative diff), or for an
     * age above two minutes; e.g. an age of 130000 ms is expired, 90000 ms is not.
     */
    public static boolean isHistoryCacheExpired() {
        long timestamp = SuperShopDataManager.getInstance().historyLastTimestamp;
        long diff = System.currentTimeMillis() - timestamp;
        return timestamp == -1 || diff < 0 || diff > TimeUnit.MINUTES.toMillis(2);
    }

    public HistoryDataLoader(DataLoaderListener<FullHistorySSResponse, DataLoaderResult<FullHistorySSResponse>> listener) {
        super(listener, true);
    }

    @Override
    protected TaskRunner<FullHistorySSResponse> execute(Void input, DataManager dataManager, TaskListener<FullHistorySSResponse> listener) {
        SuperShopDataManager.getInstance().getHistory(listener);
        // Null is returned on purpose of the signature only; results travel through the listener
        // given to getHistory.
        return null;
    }

}
