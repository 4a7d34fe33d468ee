/*
 * Loads the user and the gift-card NFC response together into one UserAndCardsResponse, using a
 * MultiRequest with two sub-requests. Each fresh result is merged into a shared DataLoaderResult,
 * while stale cached data goes into a separate final response object. Each getData also starts the
 * super coupon loader, and invalidating the cache invalidates the NFC response and that loader.
 * While registered on the EventBus, user updates from sources other than GET_USER_DETAILS, and
 * finished favourite selections, invalidate this loader.
 */
package plus.spar.si.ui.cards;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.DataLoaderMultiRequestListener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.event.MyFavouritesSelectionDoneEvent;
import plus.spar.si.api.event.UserUpdatedEvent;
import plus.spar.si.api.myspar.giftcard.GiftCardNfcResponse;
import plus.spar.si.api.myspar.giftcard.OnlyCache;
import plus.spar.si.api.myspar.giftcard.UserAndCardsResponse;

import app.error.SuperShopSuperCouponDataLoader;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.MultiRequest;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class UserAndCardsLoader extends DataLoaderWithCache<OnlyCache, UserAndCardsResponse>
{

    private final DataManager dataManager;
    private final SuperShopSuperCouponDataLoader cardsLoader;
    /**
     * Replaced on each getData. onDestroy cancels only the latest one.
     */
    private MultiRequest<DataLoaderResult<UserAndCardsResponse>, UserAndCardsResponse> request;

    UserAndCardsLoader(DataLoaderListener<UserAndCardsResponse, DataLoaderResult<UserAndCardsResponse>> loaderListener, SuperShopSuperCouponDataLoader cardsLoader)
    {
        super(loaderListener);
        this.dataManager = DataManager.getInstance();
        this.cardsLoader = cardsLoader;
    }

    @Override
    public void getData(OnlyCache input, final DataListener<UserAndCardsResponse, DataLoaderResult<UserAndCardsResponse>> dataListener)
    {
        cardsLoader.load();
        // The shared result starts with no error flag, no exception and an empty response. Stale
        // merges go into finalObject instead.
        DataLoaderResult<UserAndCardsResponse> baseObject = new DataLoaderResult<>(false, null, new UserAndCardsResponse());
        UserAndCardsResponse finalObject = new UserAndCardsResponse();
        request = new MultiRequest<>(baseObject, finalObject,
                new DataLoaderMultiRequestListener<>(dataListener));

        //user details
        request.addRequest(new MultiRequest.Request<SparUser, DataLoaderResult<UserAndCardsResponse>, UserAndCardsResponse>()
        {
            // A failed user request leaves no error flag and no user. bindUserAndCards later fills
            // a missing user from the signed-in user.
            @Override
            protected void mergeError(final Throwable throwable, final DataLoaderResult<UserAndCardsResponse> baseObject)
            {
            }

            @Override
            protected void merge(SparUser sparUser, Throwable throwable, DataLoaderResult<UserAndCardsResponse> baseObject)
            {
                baseObject.getResponse().setUser(sparUser);
            }

            @Override
            protected void mergeStale(SparUser sparUser, UserAndCardsResponse result)
            {
                result.setUser(sparUser);
            }

            @Override
            protected TaskRunner<SparUser> makeRequest(final TaskListener<SparUser> listener, TaskStaleDataListener<SparUser> staleListener)
            {
                // The user request is started through DataManager, and no TaskRunner is returned
                // for it.
                dataManager.cdcGetUser(listener, staleListener);
                return null;
            }
        });

        request.addRequest(new MultiRequest.Request<GiftCardNfcResponse, DataLoaderResult<UserAndCardsResponse>, UserAndCardsResponse>()
        {

            @Override
            protected void merge(final GiftCardNfcResponse response, final Throwable throwable, final DataLoaderResult<UserAndCardsResponse> baseObject)
            {
                baseObject.getResponse().setGiftCardNfcResponse(response);
                // Whatever throwable arrives with the response is copied onto the result, next to
                // the response itself.
                baseObject.setException(throwable);
            }

            @Override
            protected void mergeError(final Throwable throwable, final DataLoaderResult<UserAndCardsResponse> baseObject)
            {
                // An NFC request failure marks the whole combined result as an error.
                baseObject.setError(true);
                baseObject.setException(throwable);
            }

            @Override
            protected void mergeStale(GiftCardNfcResponse response, UserAndCardsResponse baseObject)
            {
                baseObject.setGiftCardNfcResponse(response);
            }

            @Override
            protected TaskRunner<GiftCardNfcResponse> makeRequest(final TaskListener<GiftCardNfcResponse> listener, TaskStaleDataListener<GiftCardNfcResponse> staleListener)
            {
                //with an input set, only the cached response is requested, without the stale listener
                return input != null ? dataManager.getGiftCardNfcCached(listener) : dataManager.getGiftCardNfc(listener, staleListener);
            }
        });
        request.execute();
    }

    @Override
    protected void invalidateCache(final OnlyCache input)
    {
        // Drops the cached NFC response and also invalidates the super coupon loader.
        dataManager.invalidateGiftCardNfc();
        cardsLoader.invalidate(null, false);
    }

    @Override
    protected void onDestroy()
    {
        request.cancel(false);
    }

    @Override
    public void onEventRegister()
    {
        super.onEventRegister();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEventUnregister()
    {
        super.onEventUnregister();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(final UserUpdatedEvent event)
    {
        // Updates that come from GET_USER_DETAILS are ignored. Any other source invalidates this
        // loader.
        if(event.getUpdatedFrom() != UserUpdatedEvent.UpdatedFrom.GET_USER_DETAILS)
            invalidate(null, false);
    }

    @Subscribe
    public void onMessageEvent(MyFavouritesSelectionDoneEvent event)
    {
        invalidate(null, false);
    }
}
