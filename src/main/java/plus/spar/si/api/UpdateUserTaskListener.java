/*
 * Wraps another listener for user-card requests so that the signed-in user's local state is
 * refreshed before the wrapped listener hears the result. Failures pass straight through. On
 * success, the connect-card and remove-card flows first invalidate cached aktualno and inbox data
 * and post a SuperShopCardChangedEvent. The card and employee saldo are then copied onto the
 * signed-in user, and DataManager.onUserUpdated is called. The wrapped listener's onSuccess runs
 * last in every success path.
 */
package plus.spar.si.api;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.auth.UserCardResponse;
import plus.spar.si.api.event.SuperShopCardChangedEvent;
import plus.spar.si.api.event.UserUpdatedEvent;

import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;

class UpdateUserTaskListener implements TaskListener<UserCardResponse> {

    private final DataManager dataManager;
    private final TaskListener<UserCardResponse> orgListener;
    /**
     * Decides whether the card-change invalidation and event run; other sources only update the
     * user.
     */
    private final UserUpdatedEvent.UpdatedFrom updatedFrom;

    UpdateUserTaskListener(
            DataManager dataManager, TaskListener<UserCardResponse> orgListener,
            UserUpdatedEvent.UpdatedFrom updatedFrom) {
        this.dataManager = dataManager;
        this.orgListener = orgListener;
        this.updatedFrom = updatedFrom;
    }

    @Override
    public void onFailed(Throwable e) {
        orgListener.onFailed(e);
    }

    @Override
    public void onSuccess(Result<UserCardResponse> data) {

        //invalidate aktualno & mySparInbox if card is connected or disconnected
        if ((updatedFrom == UserUpdatedEvent.UpdatedFrom.REMOVE_SUPER_SHOP_CARD) ||
                (updatedFrom == UserUpdatedEvent.UpdatedFrom.CONNECT_SUPER_SHOP_CARD)) {
            dataManager.invalidateAktualno();
            dataManager.invalidateMySparInbox();

            EventBus.getDefault().post(new SuperShopCardChangedEvent());
        }

        // The invalidation above runs even when the result carries an exception; the user is
        // updated only for results without one and only while someone is signed in.
        if ((data.getException() == null) && DataManager.getInstance().isUserSignedIn()) {
            SparUser currentUser = DataManager.getInstance().getSignedInUser();

            // A null response means the SuperShop card was removed.
            UserCardResponse response = data.getData();
            currentUser.setSuperShopCard(response);
            // With a null response the employee saldo is cleared along with the card.
            currentUser.setEmployeeSaldo(response != null ? response.getEmployeeSaldo() : null);

            dataManager.onUserUpdated(currentUser, updatedFrom);
        }

        orgListener.onSuccess(data);
    }
}
