/*
 * Keeps the app's loyalty-token state in one process-wide instance. init builds it: it opens the
 * token database and seeds the HTTP client's interceptor with any encryption key already stored
 * there. registerDevice stores the key the server returns and hands it to that interceptor.
 * activateToken and refreshTokenList post JSON through the shared post helper and write their
 * results into the database and SharedPreferences. Their outcomes reach callers both by callback
 * and by local broadcast, on OkHttp's callback threads. The HCE settings and the current token are
 * read back from preferences and the database.
 */
package com.dravitro.digitization.loyalty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravitro.digitization.loyalty.callbacks.ActivateTokenCallback;
import com.dravitro.digitization.loyalty.callbacks.RegisterDeviceCallback;
import com.dravitro.digitization.loyalty.errors.TokenError;
import com.dravitro.digitization.loyalty.hce.HceActiveMode;
import com.dravitro.digitization.loyalty.hce.HceOnDemandStatus;
import com.dravitro.digitization.loyalty.hce.InternalLoyaltyTokenHelper;
import com.dravitro.digitization.loyalty.interceptors.MainInterceptor;
import com.dravitro.digitization.loyalty.persistence.DbAdapter;
import com.dravitro.digitization.loyalty.tokens.LoyaltyToken;
import com.dravitro.digitization.loyalty.utils.BroadcastExtras;
import com.dravitro.digitization.loyalty.utils.Broadcasts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Entry point of the loyalty token SDK: device registration and token activation against the HCE
 * SDK server, the stored tokens and the HCE settings read by the HCE service.
 * Written from its callers; server calls answer on OkHttp's threads.
 */
public class LoyaltyTokenHelper extends InternalLoyaltyTokenHelper {

    /**
     * Base of the HCE SDK server; MainInterceptor appends "/registerDevice" to it.
     */
    public static final String API_URL = "http://127.0.0.1:18080/hce";

    /**
     * Name of the database file opened in the constructor; the preference keys below belong to the
     * separate SharedPreferences file named PREFERENCES.
     */
    private static final String DB_NAME = "digitization_loyalty.db";
    private static final String PREFERENCES = "digitization-loyalty";
    private static final String PREF_DEVICE_IDENTIFIER = "device-identifier";
    private static final String PREF_HCE_ACTIVATION_MODE = "hce-activation-mode";
    private static final String PREF_CURRENT_LOYALTY_NUMBER = "current-loyalty-number";
    /**
     * Content type of every request body built by post.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Volatile so that getInstance, which is not synchronized, sees the instance that the
     * synchronized init fully built.
     */
    private static volatile LoyaltyTokenHelper instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final MainInterceptor mainInterceptor;
    private final OkHttpClient client;
    /**
     * Final and set to DISABLED, so getOnDemandStatus always returns DISABLED.
     */
    private final HceOnDemandStatus onDemandStatus = HceOnDemandStatus.DISABLED;
    /**
     * Sent in the registerDevice body; it stays empty until init receives a non-blank brand.
     */
    private String brand = "";

    private LoyaltyTokenHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The database is opened before the interceptor is built, because the interceptor is
        // seeded with the stored key, which is null when no key is stored, the same check
        // isDeviceRegistered makes.
        final DbAdapter adapter = new DbAdapter(context);
        adapter.open(DB_NAME);
        setDbAdapter(adapter);
        this.mainInterceptor = new MainInterceptor(adapter.getEncryptionKey());
        this.client = new OkHttpClient.Builder().addInterceptor(mainInterceptor).build();
    }

    /**
     * Creates the singleton on the first call; a later call only sets a non-empty brand.
     */
    public static synchronized void init(Context context, String brand) {
        if (instance == null) {
            // Only the application context is kept, so the singleton does not hold the caller's
            // activity alive.
            instance = new LoyaltyTokenHelper(context.getApplicationContext());
        }
        // A null or blank brand keeps the previous one: init(ctx, "x") followed by init(ctx, "  ")
        // leaves brand as "x".
        if (brand != null && !brand.trim().isEmpty()) {
            instance.brand = brand;
        }
    }

    /**
     * @return the singleton, or null before {@link #init(Context, String)}.
     */
    public static LoyaltyTokenHelper getInstance() {
        return instance;
    }

    /**
     * A random identifier made on first use and kept in the SDK preferences.
     */
    public synchronized String getDeviceIdentifier() {
        String identifier = preferences.getString(PREF_DEVICE_IDENTIFIER, null);
        // The read, check and write all run under the instance lock, so two concurrent first calls
        // cannot store different identifiers. apply updates the in-memory preferences at once, so
        // the next read sees the new value.
        if (identifier == null) {
            identifier = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_DEVICE_IDENTIFIER, identifier).apply();
        }
        return identifier;
    }

    /**
     * The device is registered once the server's symmetric key is stored.
     */
    public boolean isDeviceRegistered() {
        return getDbAdapter().getEncryptionKey() != null;
    }

    public HceActiveMode getHceActivationMode() {
        // With nothing stored, the default maps to NEVER; a stored int that maps to no mode gives
        // null, which also falls back to NEVER.
        final HceActiveMode mode = HceActiveMode.getModeFromInt(
                preferences.getInt(PREF_HCE_ACTIVATION_MODE, HceActiveMode.NEVER.getMode()));
        return mode != null ? mode : HceActiveMode.NEVER;
    }

    public void setHceActivationMode(HceActiveMode mode) {
        preferences.edit().putInt(PREF_HCE_ACTIVATION_MODE, mode.getMode()).apply();
    }

    public HceOnDemandStatus getOnDemandStatus() {
        return onDemandStatus;
    }

    /**
     * The last activated token, or null if it is no longer stored.
     */
    public LoyaltyToken getCurrentLoyaltyToken() {
        // Only the number is kept in preferences. If refreshTokenList has since deleted that token
        // from the database, the lookup finds nothing.
        final String loyaltyNumber = preferences.getString(PREF_CURRENT_LOYALTY_NUMBER, null);
        return loyaltyNumber == null ? null : getDbAdapter().getLoyaltyTokenByLoyaltyNumber(loyaltyNumber);
    }

    public LoyaltyToken getDefaultHCEToken() {
        return getDbAdapter().getDefaultLoyaltyToken();
    }

    public void setDefaultHCEToken(String loyaltyNumber) {
        getDbAdapter().setDefaultLoyaltyToken(loyaltyNumber);
    }

    public List<LoyaltyToken> getTokenList() {
        return getDbAdapter().getLoyaltyTokens();
    }

    /**
     * Sends the device identifier in plain and stores the symmetric key the server answers with;
     * every later call is encrypted with it.
     *
     * @param notificationToken push token to reach this device, or null.
     */
    public void registerDevice(String notificationToken, final RegisterDeviceCallback callback) {
        final JSONObject body = new JSONObject();
        try {
            body.put("deviceIdentifier", getDeviceIdentifier());
            body.put("brand", brand);
            // JSONObject.NULL keeps the key in the body with a JSON null, whereas put with a Java
            // null would remove the key.
            body.put("notificationToken", notificationToken == null ? JSONObject.NULL : notificationToken);
        } catch (JSONException e) {
            // Only put can throw here, so this failure reaches the callback synchronously on the
            // caller's thread, unlike the network outcomes.
            callback.failure();
            return;
        }
        post("/registerDevice", body.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // on a non-2xx status.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        callback.failure();
                        return;
                    }
                    // The key is Base64 without line wraps. Invalid Base64 throws
                    // IllegalArgumentException, which is caught along with the IO and JSON errors.
                    final byte[] key = Base64.decode(new JSONObject(r.body().string()).getString("key"), Base64.NO_WRAP);
                    // The key is stored in the database before the interceptor gets it. From then
                    // on isDeviceRegistered returns true, and a new instance after a restart is
                    // seeded with the same key.
                    getDbAdapter().insertEncryptionKey(key);
                    mainInterceptor.setKey(key);
                } catch (IOException | JSONException | IllegalArgumentException e) {
                    callback.failure();
                    return;
                }
                // success is called after the try block, so it runs only once the key is stored
                // and the response is closed.
                callback.success();
            }
        });
    }

    /**
     * Activates the token of the given account with the two halves of the one-time code. On
     * success the token and its records are stored and the token becomes the current one.
     */
    public void activateToken(String email, String challenge, String keyChange, final ActivateTokenCallback callback) {
        final JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("challenge", challenge);
            body.put("keyChange", keyChange);
        } catch (JSONException e) {
            // A failure to build the body is reported as GENERIC_ERROR, through the same broadcast
            // and callback as a network failure.
            activateTokenFailure(TokenError.GENERIC_ERROR, callback);
            return;
        }
        post("/activateToken", body.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activateTokenFailure(TokenError.GENERIC_ERROR, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final LoyaltyToken token;
                try (Response r = response) {
                    // The body is read before the status check so that an error response can still
                    // be parsed for its error code.
                    final String text = r.body().string();
                    if (!r.isSuccessful()) {
                        activateTokenFailure(tokenError(text), callback);
                        return;
                    }
                    final JSONObject json = new JSONObject(text);
                    // Both record fields are evaluated as arguments before insertLoyaltyToken
                    // runs. A response missing any required field therefore stores nothing and
                    // reports SERVER_ERROR.
                    token = parseToken(json);
                    insertLoyaltyToken(token, json.getString("record1"), json.getString("record2"));
                } catch (IOException | JSONException e) {
                    activateTokenFailure(TokenError.SERVER_ERROR, callback);
                    return;
                }
                // The number is saved only after a successful insert, so getCurrentLoyaltyToken
                // can find the token in the database.
                preferences.edit().putString(PREF_CURRENT_LOYALTY_NUMBER, token.getLoyaltyNumber()).apply();
                final Intent intent = new Intent(Broadcasts.ACTIVATE_TOKEN);
                // On success the token goes under the action name as the extra key; failures use
                // BroadcastExtras.TOKEN_ERROR instead, so receivers tell the two apart by which
                // extra is present.
                intent.putExtra(Broadcasts.ACTIVATE_TOKEN, token);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                callback.success(token);
            }
        });
    }

    /**
     * Replaces the stored tokens with the server's list and broadcasts the result on
     * {@link Broadcasts#REFRESH_TOKEN} (no list on failure).
     */
    public void refreshTokenList() {
        // The body is an empty JSON object; this request carries no parameters of its own.
        post("/tokenList", "{}", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                refreshTokenListBroadcast(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        refreshTokenListBroadcast(null);
                        return;
                    }
                    // Tokens are inserted one by one as they are parsed. A parse error partway
                    // through leaves the earlier ones stored, skips all deletions and broadcasts
                    // with no list.
                    final JSONArray tokens = new JSONArray(r.body().string());
                    final Set<String> loyaltyNumbers = new HashSet<>();
                    for (int i = 0; i < tokens.length(); i++) {
                        final JSONObject json = tokens.getJSONObject(i);
                        final LoyaltyToken token = parseToken(json);
                        insertLoyaltyToken(token, json.getString("record1"), json.getString("record2"));
                        loyaltyNumbers.add(token.getLoyaltyNumber());
                    }
                    // Stored tokens the server did not list are deleted, so an empty array deletes
                    // every stored token. Example: with A and B stored and a server list of B and
                    // C, B and C remain.
                    for (LoyaltyToken stored : getDbAdapter().getLoyaltyTokens()) {
                        if (!loyaltyNumbers.contains(stored.getLoyaltyNumber())) {
                            getDbAdapter().deleteLoyaltyToken(stored.getLoyaltyNumber());
                        }
                    }
                } catch (IOException | JSONException e) {
                    refreshTokenListBroadcast(null);
                    return;
                }
                // The list is read again from the database, so it reflects both the inserts and
                // the deletions.
                refreshTokenListBroadcast(getDbAdapter().getLoyaltyTokens());
            }
        });
    }

    private void post(String path, String json, Callback callback) {
        final Request request = new Request.Builder()
                .url(API_URL + path)
                .post(RequestBody.create(json, JSON))
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads, so every Callback here, and the
        // SDK callbacks they invoke, run off the caller's thread.
        client.newCall(request).enqueue(callback);
    }

    /**
     * Each activation failure first broadcasts the error on ACTIVATE_TOKEN and then calls the
     * callback.
     */
    private void activateTokenFailure(TokenError error, ActivateTokenCallback callback) {
        final Intent intent = new Intent(Broadcasts.ACTIVATE_TOKEN);
        intent.putExtra(BroadcastExtras.TOKEN_ERROR, error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        callback.failure(error);
    }

    private void refreshTokenListBroadcast(ArrayList<LoyaltyToken> tokens) {
        final Intent intent = new Intent(Broadcasts.REFRESH_TOKEN);
        // On failure the intent carries no extra, so a missing list signals failure, while an
        // empty list means success with no tokens.
        if (tokens != null) {
            intent.putExtra(Broadcasts.REFRESH_TOKEN, tokens);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The error whose code the body's "error" field names, else SERVER_ERROR.
     */
    private static TokenError tokenError(String body) {
        try {
            final String code = new JSONObject(body).optString("error");
            // Constants are compared in declaration order and the first whose code equals the
            // field wins; no match falls through to SERVER_ERROR.
            for (TokenError error : TokenError.values()) {
                if (error.getCode().equals(code)) {
                    return error;
                }
            }
        } catch (JSONException e) {
            // not a JSON error body
        }
        return TokenError.SERVER_ERROR;
    }

    private static LoyaltyToken parseToken(JSONObject json) throws JSONException {
        // hceDefault is optional and false when absent; the other four fields are required and
        // throw JSONException when missing.
        return new LoyaltyToken(json.getString("customerFirstName"), json.getString("customerLastName"),
                json.getString("customerEmail"), json.getString("loyaltyNumber"), json.optBoolean("hceDefault"));
    }
}
