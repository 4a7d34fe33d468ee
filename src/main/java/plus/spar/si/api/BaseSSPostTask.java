/*
 * Posts form-encoded requests and parses their JSON replies, turning error payloads into
 * exceptions. parse first buffers the whole body so it can be read several times: once by the
 * normal parser, then, on a JSON syntax error, as patched text and as an error object. A buy
 * coupon reply whose offer holds an error message is also turned into an exception, a low-balance
 * one when the points fall short.
 */
package plus.spar.si.api;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import plus.spar.si.AppLogger;
import plus.spar.si.api.supershop.BuyCouponSSResponse;
import plus.spar.si.api.supershop.BuySSOffer;
import plus.spar.si.api.supershop.BuySSOfferError;
import plus.spar.si.api.supershop.FullBuyCouponSSResponse;
import plus.spar.si.api.supershop.Meta;
import plus.spar.si.api.supershop.PostRequestHelper;
import plus.spar.si.api.supershop.SSBuyCouponPoints;
import plus.spar.si.api.supershop.SSError;

public abstract class BaseSSPostTask<T> extends BasePostTask<T> {
    /**
     * Kept because the retry parse in parse needs the target class directly.
     */
    private Class<T> clazz;

    public BaseSSPostTask(Class<T> clazz) {
        super(clazz);
        this.clazz = clazz;
    }

    @Override
    protected String getBody() {
        Object params = getBodyObject();
        if (params != null) {
            return PostRequestHelper.INSTANCE.getBody(params);
        }

        return null;
    }

    @Override
    protected String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    protected T parse(InputStream in) throws UnsupportedEncodingException {
        SSApiRequestException parsedException = null;
        T result = null;
        // A failed read gives null, and parsing stops with an UnsupportedEncodingException instead
        // of working on part of a body.
        ByteArrayOutputStream outStream = copyStream(in);
        if (outStream == null) {
            throw new UnsupportedEncodingException("BaseSSPostTask - Failed reading response");
        }
        InputStream reWrapInput = new ByteArrayInputStream(outStream.toByteArray());
        try {
            result = super.parse(reWrapInput);
        } catch (JsonSyntaxException e) {
            // Retry with empty arrays/strings replaced by objects, then look for an error payload
            try {
                String jsonString = outStream.toString("UTF-8");
                if (TextUtils.isEmpty(jsonString)) {
                    throw new UnsupportedEncodingException("BaseSSPostTask - Empty response");
                }
                // Replaces an empty array or empty string in these two fields with an empty object
                // so they fit object fields, for example "response":[], becomes "response":{},;
                // only these exact spellings, without spaces, are matched.
                jsonString = jsonString.replace("\"response\":[],", "\"response\":{},");
                jsonString = jsonString.replace("\"cardinfo\":\"\"", "\"cardinfo\":{}");
                result = DataManager.getInstance().getDataParser().toObject(jsonString, clazz);
                // An error payload is checked even after the patched parse works.
                parsedException = getParsedException(outStream);
                // A status below 300 counts as success and is dropped; for example a meta status
                // of 400 is kept and thrown below although a result was parsed.
                if (parsedException != null && parsedException.getStatusCode() < 300) {
                    parsedException = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure in the retry, including the empty-body check, lands here; the
                // original JsonSyntaxException is rethrown only when neither an error payload nor
                // a result was obtained.
                parsedException = getParsedException(outStream);
                if (parsedException == null && result == null) {
                    throw e;
                }
            }
        }

        // Turn an offer error in a buy coupon response into an exception
        if (parsedException == null && result instanceof FullBuyCouponSSResponse) {
            try {
                BuyCouponSSResponse buyCouponSSResponse = ((FullBuyCouponSSResponse) result).getResponse();
                if (buyCouponSSResponse != null) {
                    final BuySSOffer offer = buyCouponSSResponse.getOffer();
                    if (offer != null) {
                        BuySSOfferError buySSOfferError = offer.getError();
                        if (buySSOfferError != null && !TextUtils.isEmpty(buySSOfferError.getMessage())) {
                            Meta meta = ((FullBuyCouponSSResponse) result).getMeta();
                            if (meta == null) {
                                // Without a meta block the exception gets status 0.
                                meta = new Meta(0, buySSOfferError.getMessage());
                            }
                            SSBuyCouponPoints sSBuyCouponPoints = buySSOfferError.getPoints();
                            //Create Exception
                            if (sSBuyCouponPoints != null && sSBuyCouponPoints.getBalance() < sSBuyCouponPoints.getDeduction()) {
                                parsedException = new SSBuyLowBalanceException(meta.getStatus(), new ApiErrorResponse(String.valueOf(meta.getStatus()), buySSOfferError.getMessage()), null);
                            } else {
                                parsedException = new SSApiRequestException(meta.getStatus(), new ApiErrorResponse(String.valueOf(meta.getStatus()), buySSOfferError.getMessage()), null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while reading the offer error is only logged; parsedException stays
                // unset and the parsed result is returned.
                AppLogger.logError("Failed parsing FullBuyCouponSSResponse error");
            }
        }

        if (parsedException != null) {
            throw parsedException;
        }

        return result;
    }

    /**
     * Reads the buffered body as an SSError; returns null when it has no meta block, otherwise an
     * exception with the meta status, message and the error's form.
     */
    private SSApiRequestException getParsedException(ByteArrayOutputStream outStream) throws UnsupportedEncodingException {
        String s = outStream.toString("UTF-8");
        SSError error = DataManager.getInstance().getDataParser().toObject(s, SSError.class);
        Meta meta = error.getMeta();
        if (meta != null) {
            return new SSApiRequestException(meta.getStatus(), new ApiErrorResponse(String.valueOf(meta.getStatus()), meta.getMsg()), error.getForm());
        }

        return null;
    }

    /**
     * Reads in 1024-byte chunks. On IOException it returns null, so a truncated body is not
     * parsed.
     */
    private ByteArrayOutputStream copyStream(InputStream in) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int nRead;
            byte[] data = new byte[1024];
            // read returns -1 at end of stream; each chunk writes only the nRead bytes actually
            // read.
            while ((nRead = in.read(data)) > -1) {
                byteArrayOutputStream.write(data, 0, nRead);
            }
            byteArrayOutputStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return byteArrayOutputStream;
    }
}
