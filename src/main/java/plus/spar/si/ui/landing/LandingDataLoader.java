/*
 * Loads the landing screen's data by running two server requests side by side, aktualno and shops,
 * and merging both into one LandingResponse for the listener. Each getData call builds a new
 * MultiRequest and keeps it in landingRequest so that onDestroy can cancel it. invalidateCache
 * clears both cached sources in DataManager together. While it is registered on the default
 * EventBus, prize-game participation, sign-in, sign-out, favourites selection and connecting or
 * removing a super shop card each call invalidate(null, false).
 */
package plus.spar.si.ui.landing;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.DataLoaderMultiRequestListener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.event.MyFavouritesSelectionDoneEvent;
import plus.spar.si.api.event.PrizeGameParticipateEvent;
import plus.spar.si.api.event.SignInEvent;
import plus.spar.si.api.event.SignOutEvent;
import plus.spar.si.api.event.UserUpdatedEvent;
import plus.spar.si.api.landing.AktualnoResponse;
import plus.spar.si.api.landing.LandingResponse;
import plus.spar.si.api.location.ShopsResponse;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.MultiRequest;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class LandingDataLoader extends DataLoaderWithCache<Void, LandingResponse> {
    /**
     * The DataManager singleton supplies both requests and their cache invalidation.
     */
    private final DataManager dataManager = DataManager.getInstance();
    /**
     * Holds only the latest request: getData overwrites it, so onDestroy reaches only the most
     * recent one.
     */
    private MultiRequest<DataLoaderResult<LandingResponse>, LandingResponse> landingRequest;

    LandingDataLoader(DataLoaderListener<LandingResponse, DataLoaderResult<LandingResponse>> dataListener) {
        super(dataListener);
    }

    @Override
    public void getData(Void param, DataListener<LandingResponse, DataLoaderResult<LandingResponse>> dataListener) {
        // The request starts from a result whose error flag is false and whose response is an
        // empty LandingResponse. A second empty LandingResponse has the same type that mergeStale
        // fills as partial data. Completion reaches the given dataListener through
        // DataLoaderMultiRequestListener.
        landingRequest = new MultiRequest<>(
                new DataLoaderResult<>(false, null, new LandingResponse()),
                new LandingResponse(),
                new DataLoaderMultiRequestListener<>(dataListener));

        // Aktualno is the part that decides the landing result's error flag and exception.
        landingRequest.addRequest(new MultiRequest.Request<AktualnoResponse, DataLoaderResult<LandingResponse>, LandingResponse>() {
            @Override
            protected void merge(AktualnoResponse data, @Nullable Throwable throwable, DataLoaderResult<LandingResponse> externalResult) {
                // The throwable, even when null, overwrites the result's exception. The data,
                // possibly null, is stored unchanged.
                externalResult.setException(throwable);
                externalResult.getResponse().setAktualnoResponse(data);
            }

            @Override
            protected void mergeError(Throwable throwable, DataLoaderResult<LandingResponse> externalResult) {
                // A failed aktualno request marks the whole landing result as an error.
                externalResult.setError(true);
                externalResult.setException(throwable);
            }

            @Override
            protected void mergeStale(AktualnoResponse staleData, LandingResponse partialData) {
                // Stale aktualno data goes into the partial response, not into the final result.
                partialData.setAktualnoResponse(staleData);
            }

            @Override
            protected TaskRunner<AktualnoResponse> makeRequest(TaskListener<AktualnoResponse> taskListener, TaskStaleDataListener<AktualnoResponse> staleDataListener) {
                return dataManager.getAktualno(taskListener, staleDataListener);
            }
        });

        // Shops are optional: a failed shops request does not mark the landing result as failed
        landingRequest.addRequest(new MultiRequest.Request<ShopsResponse, DataLoaderResult<LandingResponse>, LandingResponse>() {
            @Override
            protected void merge(ShopsResponse data, @Nullable Throwable throwable, DataLoaderResult<LandingResponse> externalResult) {
                // Only the data is kept. A throwable that arrives with the shops data is dropped,
                // so it never replaces the exception set by the aktualno request.
                externalResult.getResponse().setShopsResponse(data);
            }

            // Empty body: after a shops failure, the error flag and exception stay as the aktualno
            // request left them.
            @Override
            protected void mergeError(Throwable throwable, DataLoaderResult<LandingResponse> externalResult) {
            }

            @Override
            protected void mergeStale(ShopsResponse staleData, LandingResponse partialData) {
                partialData.setShopsResponse(staleData);
            }

            @Override
            protected TaskRunner<ShopsResponse> makeRequest(TaskListener<ShopsResponse> taskListener, TaskStaleDataListener<ShopsResponse> staleDataListener) {
                return dataManager.getShops(taskListener, staleDataListener);
            }
        });

        // execute runs after both requests are added, so both are part of the merged result.
        landingRequest.execute();
    }

    @Override
    protected void invalidateCache(Void param) {
        // Clears the cache of both sources that getData merges, not just one of them.
        dataManager.invalidateAktualno();
        dataManager.invalidateShops();
    }

    @Override
    protected void onDestroy() {
        landingRequest.cancel(false);
    }

    @Override
    public void onEventRegister() {
        // super runs first, then this object registers on the default EventBus so the @Subscribe
        // methods below receive events. onEventUnregister undoes the two steps in the same order.
        super.onEventRegister();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onEventUnregister() {
        super.onEventUnregister();

        EventBus.getDefault().unregister(this);
    }

    /**
     * These handlers pass null because the loader's parameter type is Void.
     */
    @Subscribe
    public void onMessageEvent(PrizeGameParticipateEvent event) {
        invalidate(null, false);
    }

    @Subscribe
    public void onMessageEvent(SignInEvent event) {
        invalidate(null, false);
    }

    @Subscribe
    public void onMessageEvent(SignOutEvent event) {
        invalidate(null, false);
    }

    @Subscribe
    public void onMessageEvent(UserUpdatedEvent event) {
        UserUpdatedEvent.UpdatedFrom updatedFrom = event.getUpdatedFrom();
        // Only connecting or removing a super shop card triggers a reload. Every other source of a
        // user update is ignored.
        if (updatedFrom == UserUpdatedEvent.UpdatedFrom.CONNECT_SUPER_SHOP_CARD || updatedFrom == UserUpdatedEvent.UpdatedFrom.REMOVE_SUPER_SHOP_CARD) {
            invalidate(null, false);
        }
    }

    @Subscribe
    public void onMessageEvent(MyFavouritesSelectionDoneEvent event) {
        invalidate(null, false);
    }
}
