/*
 * Turns a Throwable into a title and message pair for display by matching its runtime type against
 * a fixed list of app exceptions. getErrorTitleAndMessage is the entry point: it fills in the
 * application context when none is given, then asks getErrorTitle and getErrorMessage separately,
 * each walking its own type chain. The short flag drops the title and picks the shorter text for
 * network errors. getFragmentErrorPair rewrites one validation error first, and isNetworkError
 * looks through wrapped token-exchange and Gigya errors to their cause.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import plus.spar.si.CatalogShopAvailabilityNoContentException;
import plus.spar.si.CustomErrorException;
import plus.spar.si.InboxNoContentException;
import plus.spar.si.SparApplication;
import plus.spar.si.api.ApiErrorResponse;
import plus.spar.si.api.ApiRequestException;
import plus.spar.si.api.GigyaException;
import plus.spar.si.api.HceExeption;
import plus.spar.si.api.ReceiptDetailsException;
import plus.spar.si.api.ReceiptException;
import plus.spar.si.api.ReceiptFilterException;
import plus.spar.si.api.ReceiptMissingException;
import plus.spar.si.api.SSApiRequestException;
import plus.spar.si.api.SSBuyLowBalanceException;
import plus.spar.si.api.SSFormException;
import plus.spar.si.api.TokenExchangeError;
import plus.spar.si.api.supershop.SSErrorCode;
import plus.spar.si.api.supershop.SSErrorHelper;
import plus.spar.si.api.supershop.SSForm;
import plus.spar.si.ui.myspar.MySparSignedInFragment;
import plus.spar.si.ui.utils.ActivateCouponException;
import plus.spar.si.ui.utils.CustomGiftCardError;
import plus.spar.si.ui.utils.DeactivateCouponException;
import plus.spar.si.ui.utils.GiftCardAlreadyAddedException;
import plus.spar.si.ui.utils.GiftCardError;

import si.garratia.inuit.android.serverapi.NoContentException;
import si.garratia.inuit.android.serverapi.NoNetworkException;

public class ErrorMessages {

    /**
     * Appends a request id in brackets, so abc becomes " (abc)"; a null or empty id adds nothing.
     */
    private static String parenthesize(String string) {
        return TextUtils.isEmpty(string) ? "" : " (" + string + ")";
    }

    /**
     * The checks run in order and the first matching type wins, so a subtype placed after its
     * parent type would never be reached. Moving branches can change the text shown.
     */
    private static String getErrorMessage(Context context, Throwable error, boolean useMessageShort) {
        String message = null;
        if (error instanceof ApiRequestException) {
            ApiErrorResponse response = ((ApiRequestException) error).getResponse();
            // An API error without server text falls back to the general error string followed by
            // the request id in brackets.
            if (TextUtils.isEmpty(response.getMessage())) {
                message = context.getString(R.string.error_general)
                        + parenthesize(response.getReqIdString());
            } else {
                message = response.getMessage();
            }
        } else if (error instanceof ReceiptDetailsException) {
            message = context.getString(R.string.receipt_details_error_message) +
                    parenthesize(((ReceiptDetailsException)error).getRequestId());
        } else if (error instanceof ReceiptException) {
            message = context.getString(R.string.receipts_error_description) +
                    parenthesize(((ReceiptException)error).getRequestId());
        } else if (error instanceof ReceiptMissingException) {
            message = context.getString(R.string.receipts_first_time_error_description);
        } else if (error instanceof ReceiptFilterException) {
            message = context.getString(R.string.receipts_filter_error_description);
        } else if (error instanceof SSBuyLowBalanceException) {
            message = context.getString(R.string.buy_ss_coupon_low_points_description);
        } else if (error instanceof SSApiRequestException) {
            SSApiRequestException ssError = (SSApiRequestException) error;
            String resultMsg = null;
            // Only the data-validation status code tries the form messages; any other code goes
            // straight to the code checks below.
            if (ssError.getStatusCode() == SSErrorCode.DATA_VALIDATION_ERROR.getCode()) {
                resultMsg = getFormErrorMessage(context, ssError.getForm());
            }
            // without a form error message, fall back to the status code handling below
            if (resultMsg != null) {
                message = resultMsg;
            } else if (ssError.getStatusCode() == SSErrorCode.USER_NOT_ABLE_TO_AUTHORIZE.getCode()) {
                message = context.getString(R.string.my_spar_ss_register_auth_error);
            } else if (ssError.getStatusCode() == SSErrorCode.REMOVE_VALID_NFC_CARD.getCode()) {
                message = context.getString(R.string.my_spar_ss_valid_nfc_card_error);
            } else {
                // Other status codes show the server's own text; if that is empty, the generic
                // fallback below applies.
                message = ssError.getResponse().getMessage();
            }
        } else if (error instanceof HceExeption) {
            message = ((HceExeption) error).getErrorMessage();
        } else if (error instanceof NoContentException) {
            message = context.getString(R.string.error_no_content);
        } else if (error instanceof CustomErrorException) {
            message = context.getString(((CustomErrorException)error).getErrorResId());
        } else if (isNetworkError(error)) {
            // The short flag selects the brief no-connection text; otherwise the longer try-again
            // string is used.
            message = context.getString(useMessageShort ? R.string.error_no_connection :
                    R.string.error_no_connection_try_again);
        } else if (error instanceof GiftCardAlreadyAddedException) {
            message = context.getString(R.string.scan_gift_card_already_added);
        } else if (error instanceof GiftCardError) {
            message = context.getString(R.string.gift_card_adding_error);
        } else if (error instanceof CustomGiftCardError) {
            message = ((CustomGiftCardError) error).getError();
        } else if (error instanceof ActivateCouponException) {
            message = context.getString(R.string.activate_coupon_error) +
                    parenthesize(((ActivateCouponException)error).getRequestId());
        } else if (error instanceof DeactivateCouponException) {
            message = context.getString(R.string.deactivate_coupon_error) +
                    parenthesize(((DeactivateCouponException)error).getRequestId());
        } else if (error instanceof SSFormException) {
            message = ((SSFormException) error).getErrorMessage();
        }

        // This type yields a null message whatever the chain above set, so the pair carries only
        // the title from getErrorTitle.
        if (error instanceof CatalogShopAvailabilityNoContentException) {
            return null;
        }

        // Anything unmatched or with empty text gets the generic message, and API errors keep
        // their request id here as well.
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.error_message);
            if (error instanceof ApiRequestException) {
                message += parenthesize(
                        ((ApiRequestException) error).getResponse().getReqIdString());
            }
        }

        return message;
    }

    /**
     * Network errors are checked first, so a wrapped network failure never gets a type-specific
     * title, and in short mode their title is null. Any unmatched type gets the generic error
     * title.
     */
    private static String getErrorTitle(Context context, Throwable error, boolean useMessageShort) {
        String errorTitle = isNetworkError(error) ?
                (useMessageShort ? null : context.getString(R.string.error_no_connection_title)) :
                (error instanceof ReceiptDetailsException) ? context.getString(R.string.receipt_details_error_title) :
                (error instanceof ReceiptException) ? context.getString(R.string.receipts_error_title) :
                (error instanceof ReceiptMissingException) ? context.getString(R.string.receipts_first_time_error_title) :
                (error instanceof ReceiptFilterException) ? context.getString(R.string.receipts_filter_error_title) :
                (error instanceof InboxNoContentException) ? context.getString(R.string.my_spar_no_messages) :
                (error instanceof CatalogShopAvailabilityNoContentException) ? context.getString(R.string.catalog_shop_availability_no_content) :
                isCouponError(error) ? context.getString(R.string.general_error) :
                (error instanceof SSBuyLowBalanceException) ? context.getString(R.string.buy_ss_coupon_low_points_title) :
                context.getString(R.string.error_title);
        return errorTitle;
    }

    /**
     * Returns the enriched text for the first form that carries an error message, or null when the
     * list is null, empty or has no such form.
     */
    public static String getFormErrorMessage(Context context, List<SSForm> forms){
        if (forms != null) {
            for (SSForm form: forms) {
                if (form.getErrorMessage() != null) {
                    return SSErrorHelper.INSTANCE.getEnrichedFormError(context, form);
                }
            }
        }
        return null;
    }

    public static Pair<String, String> getErrorPair(Context context, Throwable error) {
        return getErrorTitleAndMessage(context, error, false);
    }

    /**
     * A null context falls back to the application context, so callers without a view can still
     * get strings.
     */
    public static Pair<String, String> getErrorTitleAndMessage(Context context, Throwable error, boolean useMessageShort) {
        if (context == null) {
            context = SparApplication.getInstance().getApplicationContext();
        }
        return Pair.create(getErrorTitle(context, error, useMessageShort), getErrorMessage(context, error, useMessageShort));
    }

    public static Pair<String, String> getFragmentErrorPair(Fragment fragment, Throwable error) {
        // On the signed-in screen, a data-validation failure is replaced by the
        // invalid-credentials message before lookup; elsewhere the error passes unchanged. A null
        // fragment, or one with no context, ends up using the application context.
        if (fragment instanceof MySparSignedInFragment && error instanceof SSApiRequestException
                && ((SSApiRequestException) error).getStatusCode() == SSErrorCode.DATA_VALIDATION_ERROR.getCode()) {
            error = new CustomErrorException(R.string.my_spar_ss_invalid_credentials_error);
        }
        return getErrorTitleAndMessage(fragment == null ? null : fragment.getContext(), error, false);
    }

    public static boolean isCouponError(Throwable error) {
        return error instanceof ActivateCouponException
                || error instanceof DeactivateCouponException;
    }

    /**
     * True only for an API error whose response error code is exactly activationFailed.
     */
    public static boolean isActivationFailed(Throwable error) {
        return error instanceof ApiRequestException &&
                "activationFailed".equals(((ApiRequestException) error).getResponse().getErrorCode());
    }

    /**
     * A token-exchange or Gigya error counts as a network error when its wrapped old error does,
     * checked recursively. A wrapper whose old error has its own wrapper type is not followed. So
     * a TokenExchangeError around an UnknownHostException is true, but a TokenExchangeError around
     * another TokenExchangeError is false. A Gigya wrapper inside a token wrapper is still
     * followed.
     */
    public static boolean isNetworkError(Throwable error) {
        return error instanceof NoNetworkException ||
                error instanceof UnknownHostException ||
                error instanceof ConnectException ||
                (error instanceof TokenExchangeError && !(((TokenExchangeError) error).getOldError() instanceof TokenExchangeError) && isNetworkError(((TokenExchangeError) error).getOldError())) ||
                (error instanceof GigyaException && !(((GigyaException) error).getOldError() instanceof GigyaException) && isNetworkError(((GigyaException) error).getOldError()));
    }
}
