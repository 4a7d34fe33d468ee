/*
 * View contract for the MySpar inbox. Besides showing inbox data, it reports activatable coupon
 * status changes and shows dialogs for an invalid coupon date range, for general errors and for
 * exclusive coupon errors.
 */
package app.error;

import app.mvp.DataView;

import plus.spar.si.api.myspar.MySparInboxResponse;
import plus.spar.si.api.myspar.activatable.ActivableUpdatedStatus;

public interface MySparInboxView extends DataView<MySparInboxResponse> {

    boolean activatableCouponUpdated(String promoNumber, ActivableUpdatedStatus status);

    void showActivableCouponDateRangeNotValidDialog();

    void showDialogError(Throwable error, int previousRequestId);

    void showExclusiveCouponErrorDialog(String errorMessage);
}
