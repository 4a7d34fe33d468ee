/*
 * An OkHttp interceptor that encrypts outgoing request bodies and decrypts response bodies with a
 * shared symmetric key. The register-device endpoint is the exception in both directions. For
 * other calls, it reads the body into a buffer, encrypts it with Encryption.encryptBody and adds a
 * Device-Identifier header from the LoyaltyTokenHelper singleton. After proceeding, it decrypts
 * the whole response body with Encryption.decryptBody. Requests without a body are forwarded
 * untouched, and their responses are not decrypted.
 */
package com.dravitro.digitization.loyalty.interceptors;

import com.dravitro.digitization.loyalty.LoyaltyTokenHelper;
import com.dravitro.digitization.loyalty.utils.Encryption;

import java.io.IOException;
import java.security.GeneralSecurityException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class MainInterceptor implements Interceptor {

    /**
     * The same key is used for both encrypting and decrypting; setKey swaps it for calls made
     * afterwards.
     */
    private byte[] key;

    public MainInterceptor(byte[] key) {
        this.key = key;
    }

    public void setKey(byte[] k) {
        key = k;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        RequestBody requestBody = request.body();
        // With no body, the response is returned as received and skips the decryption step below.
        if (requestBody == null) {
            return chain.proceed(request);
        }
        Buffer buffer = new Buffer();
        // Copies the body into a buffer so its bytes can be read without consuming the original
        // RequestBody.
        requestBody.writeTo(buffer);

        // Request body modification
        HttpUrl registerUrl = HttpUrl.parse(LoyaltyTokenHelper.API_URL + "/registerDevice");
        RequestBody modRequestBody = requestBody;
        Request modRequest = request;
        // Only an exact match on the full URL of API_URL + "/registerDevice" skips encryption, so
        // a registration URL with a query string would still be encrypted.
        if (registerUrl != null && !request.url().url().equals(registerUrl.url())) {
            try {
                byte[] array = buffer.readByteArray();
                modRequestBody = RequestBody.create(requestBody.contentType(), Encryption.encryptBody(this.key, array));

                modRequest = request.newBuilder()
                        .addHeader("Device-Identifier", LoyaltyTokenHelper.getInstance().getDeviceIdentifier())
                        .build();
            } catch (GeneralSecurityException e) {
                // If encryption fails, the request is not sent.
                throw new IOException(e);
            }
        }

        // Re-applies the original HTTP method with the chosen body; for the registration call this
        // is the unchanged original body.
        Request.Builder newRequest = modRequest.newBuilder()
                .method(request.method(), modRequestBody);

        Response response = chain.proceed(newRequest.build());
        if (response.body() == null) {
            return response;
        }
        ResponseBody responseBody = response.body();

        // Response body modification
        if (!response.request().url().url().equals(registerUrl.url())) {
            try {
                // bytes() reads the whole response into memory and consumes the original body, so
                // the rebuilt response must carry the new body.
                responseBody = ResponseBody.create(requestBody.contentType(),
                        Encryption.decryptBody(this.key, responseBody.bytes()));
            } catch (GeneralSecurityException e) {
                // Wrapping in IOException fits Interceptor's signature and fails the call instead
                // of returning undecrypted data.
                throw new IOException(e);
            }
        }

        // Create a new response with the modified body
        Response.Builder newResponse = response.newBuilder()
                .body(responseBody);
        return newResponse.build();
    }
}
