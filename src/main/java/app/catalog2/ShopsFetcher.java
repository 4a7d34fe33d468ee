/*
 * Loads the full shop list, either from the server or from the DataManager cache, and reports to
 * one callback only the shops whose ids were requested. The source depends on when the last server
 * fetch succeeded, as stored in SettingsManager, measured against a 24-hour window. While a
 * request is in flight, a loading flag makes further calls store their ids and return early, so
 * the reply is filtered by the latest ids.
 */
package app.catalog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopsResponse;
import plus.spar.si.ui.location.ShopsFilter;

import si.garratia.inuit.android.serverapi.NoContentException;
import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;

public class ShopsFetcher {

    public interface ShopsCallback {
        void onShops(List<Shop> shops);
        void onError(Throwable t);
    }

    /**
     * Cleared in every callback branch; while set, loadShops only records ids.
     */
    private boolean loading = false;

    private final long cacheDuration = TimeUnit.HOURS.toMillis(24);
    /**
     * Read when a reply arrives, not when the request started.
     */
    private List<Long> shopIds = Collections.emptyList();

    private ShopsCallback callback;

    public ShopsFetcher(ShopsCallback callback) {
        this.callback = callback;
    }

    private List<Shop> filterByResponse(List<Long> shopIds, ShopsResponse response) {
        List<Shop> shops = response.getShops(new ShopsFilter(), true);
        return filterShopsById(shopIds, shops);
    }

    /**
     * Keeps the order of allShops. A null or empty id list gives an empty list, not all shops. For
     * example, ids [3, 7] over shops 1, 3, 5 and 7 yield 3 and 7.
     */
    public static List<Shop> filterShopsById(List<Long> shopIds, List<Shop> allShops) {
        List<Shop> filteredShops = new ArrayList<>();
        if (shopIds != null && !shopIds.isEmpty()) {
            for (Shop s : allShops) {
                if (shopIds.contains(s.getId())) {
                    filteredShops.add(s);
                }
            }
        }
        return filteredShops;
    }

    public void loadShops(List<Long> shopIds) {
        this.shopIds = shopIds;
        if (loading) {
            return;
        }
        loading = true;

        // A value of -1 means no fetch is recorded. A negative age, meaning a stamp later than
        // now, also forces a refresh, as does an age of 25 hours.
        long shopsLastTimestamp = SettingsManager.getShopsLastTimestamp();
        long cacheAge = System.currentTimeMillis() - shopsLastTimestamp;

        // fetch from the server when nothing was stored yet or the stored shops are out of date
        if (shopsLastTimestamp == -1 || cacheAge < 0 || cacheAge > cacheDuration) {
            DataManager.getInstance().getShops(new TaskListener<ShopsResponse>() {
                @Override
                public void onFailed(Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                    loading = false;
                }

                @Override
                public void onSuccess(Result<ShopsResponse> result) {
                    // The timestamp is set before the data is checked, so a reply without data
                    // still restarts the 24-hour window.
                    SettingsManager.setShopsLastTimestamp(System.currentTimeMillis());
                    ShopsResponse response = result.getData();
                    if (callback != null) {
                        if (response != null) {
                            callback.onShops(filterByResponse(ShopsFetcher.this.shopIds, response));
                        } else {
                            callback.onError(new NoContentException());
                        }
                    }
                    loading = false;
                }
            });
        } else {
            // This path leaves the timestamp alone, so the window keeps counting from the last
            // server fetch.
            DataManager.getInstance().getShopsCached(new TaskListener<ShopsResponse>() {
                @Override
                public void onFailed(Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                    loading = false;
                }

                @Override
                public void onSuccess(Result<ShopsResponse> result) {
                    ShopsResponse response = result.getData();
                    if (callback != null) {
                        if (response != null) {
                            callback.onShops(filterByResponse(ShopsFetcher.this.shopIds, response));
                        } else {
                            callback.onError(new NoContentException());
                        }
                    }
                    loading = false;
                }
            });
        }
    }

    /**
     * A replaced or null callback also applies to a request already in flight, since replies read
     * this field when they arrive.
     */
    public void setCallback(ShopsCallback callback) {
        this.callback = callback;
    }
}
