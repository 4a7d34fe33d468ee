// Stand-in for the Gigya (SAP Customer Data Cloud) Android SDK and its service. Accounts and sessions live in the
// stand-in's own SharedPreferences ("GSLIB"); a first start holds the seed users (see README). Screen-sets are shown
// by HostActivity as a plain form: log-in (e-mail, password), registration (e-mail, password, first and last name)
// or profile edit (first and last name, e-mail), picked by the start screen / screen-set name. send() answers
// accounts.getAccountInfo, accounts.getJWT (an HS256 JWT signed with SHA-256 of the API key, holding the fields
// asked for) and accounts.setAccountInfo (merges "data" and "profile"; by UID or the session's account, as a server
// would). Callbacks run on the main thread.
package com.gigya.android.sdk;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.api.GigyaApiResponse;
import com.gigya.android.sdk.network.GigyaError;
import com.gigya.android.sdk.session.SessionInfo;
import com.gigya.android.sdk.ui.HostActivity;
import com.gigya.android.sdk.ui.plugin.GigyaPluginEvent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

public class Gigya<T extends GigyaAccount> {
    private static final Gson GSON = new Gson();
    /** e-mail, password, first name, last name, CRM id */
    private static final String[][] SEED_ACCOUNTS = {
            {"anna@example.com", "anna1234", "Anna", "Kovács", "100001"},
            {"bela@example.com", "bela1234", "Béla", "Nagy", "100002"}};
    private static final Map<Integer, ScreenSet> screenSets = new HashMap<>();
    private static Application application;
    private static Gigya<?> instance;
    private static int lastScreenSetId;

    private final Class<T> accountClass;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String apiKey;
    private String apiDomain;

    private Gigya(Class<T> accountClass) {
        this.accountClass = accountClass;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V extends GigyaAccount> Gigya<V> getInstance(Class<V> accountClass) {
        if (instance == null || instance.accountClass != accountClass) {
            Gigya<V> created = new Gigya<>(accountClass);
            if (instance != null) {
                created.apiKey = instance.apiKey;
                created.apiDomain = instance.apiDomain;
            }
            instance = created;
        }
        return (Gigya<V>) instance;
    }

    public void init(String apiKey, String apiDomain) {
        if (application == null) throw new IllegalStateException("Gigya.setApplication must be called before init");
        this.apiKey = apiKey;
        this.apiDomain = apiDomain;
    }

    // ---- session

    @Nullable
    public SessionInfo getSession() {
        JsonObject session = currentSession();
        return session == null ? null : new SessionInfo(session.get("sessionSecret").getAsString(),
                session.get("sessionToken").getAsString(), session.get("expires_in").getAsLong());
    }

    public void setSession(@NonNull SessionInfo session) {
        JsonObject stored = new JsonObject();
        stored.addProperty("sessionSecret", session.getSessionSecret());
        stored.addProperty("sessionToken", session.getSessionToken());
        stored.addProperty("expires_in", session.getExpiresIn());
        stored.addProperty("expiresAt", session.getExpiresIn() > 0 ? System.currentTimeMillis() + session.getExpiresIn() * 1000 : 0);
        prefs().edit().putString("session", stored.toString()).apply();
    }

    public boolean isLoggedIn() {
        return currentSession() != null;
    }

    public void logout() {
        JsonObject session = currentSession();
        if (session != null) {
            JsonObject tokens = read("sessions");
            tokens.remove(session.get("sessionToken").getAsString());
            write("sessions", tokens);
        }
        prefs().edit().remove("session").apply();
    }

    @Nullable
    private JsonObject currentSession() {
        String text = prefs().getString("session", null);
        if (text == null) return null;
        JsonObject session = JsonParser.parseString(text).getAsJsonObject();
        long expiresAt = session.get("expiresAt").getAsLong();
        if (expiresAt != 0 && System.currentTimeMillis() >= expiresAt) {
            prefs().edit().remove("session").apply();
            return null;
        }
        return session;
    }

    /** The account the current session belongs to, or null. */
    @Nullable
    private JsonObject sessionAccount() {
        JsonObject session = currentSession();
        if (session == null) return null;
        JsonElement uid = read("sessions").get(session.get("sessionToken").getAsString());
        return uid == null ? null : account(uid.getAsString());
    }

    private JsonObject startSession(String uid) {
        String token = "st2." + random(24);
        JsonObject tokens = read("sessions");
        tokens.addProperty(token, uid);
        write("sessions", tokens);
        setSession(new SessionInfo(random(20), token, 0));
        JsonObject info = new JsonObject();
        info.addProperty("sessionToken", token);
        info.addProperty("sessionSecret", currentSession().get("sessionSecret").getAsString());
        info.addProperty("expires_in", 0);
        return info;
    }

    // ---- API calls

    public void send(String api, Map<String, Object> params, GigyaCallback<GigyaApiResponse> callback) {
        Map<String, Object> p = params != null ? params : new HashMap<>();
        JsonObject response;
        // Every API call is answered here, in the app's process, from the accounts kept in
        // SharedPreferences, and no network request is made; the real SDK sends each call to the
        // service. An exception thrown while answering becomes error 500001.
        try {
            response = call(api, p);
        } catch (Exception e) {
            response = error(500001, "General Server Error: " + e);
        }
        int code = response.get("errorCode").getAsInt();
        GigyaApiResponse answer = new GigyaApiResponse(response.toString());
        GigyaError error = new GigyaError(code, code == 0 ? null : response.get("errorMessage").getAsString(), response.get("callId").getAsString());
        main.post(() -> {
            if (code == 0) callback.onSuccess(answer);
            else callback.onError(error);
        });
    }

    private JsonObject call(String api, Map<String, Object> params) {
        switch (api) {
            case "accounts.getAccountInfo": {
                JsonObject account = sessionAccount();
                return account == null ? error(403005, "Unauthorized user") : ok(publicView(account));
            }
            case "accounts.getJWT": {
                JsonObject account = sessionAccount();
                if (account == null) return error(403005, "Unauthorized user");
                JsonObject answer = new JsonObject();
                answer.addProperty("id_token", jwt(account, params));
                return ok(answer);
            }
            case "accounts.setAccountInfo": {
                JsonObject account = params.get("UID") != null ? account(params.get("UID").toString()) : sessionAccount();
                if (account == null) return error(params.get("UID") != null ? 403047 : 403005, params.get("UID") != null ? "Account not found" : "Unauthorized user");
                for (String part : new String[]{"data", "profile"}) {
                    Object value = params.get(part);
                    if (value != null) merge(account.getAsJsonObject(part), value instanceof String ? JsonParser.parseString((String) value) : GSON.toJsonTree(value));
                }
                saveAccount(account);
                return ok(new JsonObject());
            }
            default:
                // Any API name other than the three cases above gets error 400006 in this stub,
                // whereas the real SDK passes any API name on to the service.
                return error(400006, "Invalid parameter value: unknown API " + api);
        }
    }

    private String jwt(JsonObject account, Map<String, Object> params) {
        Map<String, Object> claims = new LinkedHashMap<>();
        Object fields = params.get("fields");
        if (fields != null) {
            for (String field : fields.toString().split(",")) {
                JsonElement value = find(account, field.trim());
                if (value == null) value = find(account.getAsJsonObject("profile"), field.trim());
                if (value != null) claims.put(field.trim(), toJava(value));
            }
        }
        long now = System.currentTimeMillis();
        Object expiration = params.get("expiration");
        long seconds = expiration != null ? Long.parseLong(expiration.toString()) : 300;
        // The token is signed with HS256, using the SHA-256 of the API key as the secret. The
        // service signs its id_token with RS256 and its own key pair, so these tokens will not
        // check out against the service's published public key.
        return Jwts.builder().header().add("typ", "JWT").and()
                .claims(claims)
                .issuer("https://fidm." + apiDomain + "/jwt/" + apiKey + "/")
                .subject(account.get("UID").getAsString())
                .claim("apiKey", apiKey)
                .issuedAt(new Date(now))
                .expiration(new Date(now + seconds * 1000))
                .signWith(Keys.hmacShaKeyFor(sha256(apiKey)), Jwts.SIG.HS256)
                .compact();
    }

    // ---- screen-sets

    public void showScreenSet(String screenSet, boolean fullScreen, boolean isModal, Map<String, Object> params, GigyaPluginCallback<T> callback) {
        // The fullScreen and isModal arguments are ignored here. Instead of loading the screen-set
        // that is set up for the site into a web view, as the real SDK does, the stub picks one of
        // three fixed native forms by looking for keywords in the screen-set and start-screen
        // names.
        Map<String, Object> p = params != null ? params : new HashMap<>();
        Object start = p.get("startScreen");
        String name = (screenSet + " " + (start != null ? start : "")).toLowerCase();
        int kind = name.contains("registration") && (start == null || start.toString().contains("registration")) ? ScreenSet.REGISTER
                : name.contains("edit") || name.contains("profileupdate") ? ScreenSet.PROFILE : ScreenSet.LOGIN;
        int id;
        synchronized (screenSets) {
            id = ++lastScreenSetId;
            screenSets.put(id, new ScreenSet(this, screenSet, start != null ? start.toString() : null, kind, p, callback));
        }
        application.startActivity(new Intent(application, HostActivity.class)
                .putExtra(HostActivity.EXTRA_SCREEN_SET_ID, id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The screen-set a HostActivity shows (stand-in plumbing), or null when it is gone. */
    @Nullable
    public static ScreenSet getScreenSet(int id) {
        synchronized (screenSets) {
            return screenSets.get(id);
        }
    }

    /** A shown screen-set: its form fields, what a submit or cancel does, and the events it sends the app. */
    public static final class ScreenSet {
        static final int LOGIN = 0;
        static final int REGISTER = 1;
        static final int PROFILE = 2;
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
        public static final String FIRST_NAME = "profile.firstName";
        public static final String LAST_NAME = "profile.lastName";

        private final Gigya<?> gigya;
        private final String name;
        private final String startScreen;
        private final int kind;
        private final Map<String, Object> params;
        @SuppressWarnings("rawtypes")
        private final GigyaPluginCallback callback;

        ScreenSet(Gigya<?> gigya, String name, String startScreen, int kind, Map<String, Object> params, GigyaPluginCallback<?> callback) {
            this.gigya = gigya;
            this.name = name;
            this.startScreen = startScreen;
            this.kind = kind;
            this.params = params;
            this.callback = callback;
        }

        @NonNull
        public String getTitle() {
            return kind == LOGIN ? "Log in" : kind == REGISTER ? "Register" : "Edit profile";
        }

        @NonNull
        public List<String> getFields() {
            return kind == LOGIN ? Arrays.asList(EMAIL, PASSWORD)
                    : kind == REGISTER ? Arrays.asList(EMAIL, PASSWORD, FIRST_NAME, LAST_NAME)
                    : Arrays.asList(FIRST_NAME, LAST_NAME, EMAIL);
        }

        /** The value a field starts with: the e-mail passed in the context, or the signed-in account's profile. */
        @Nullable
        public String getInitialValue(String field) {
            if (kind == PROFILE) {
                JsonObject account = gigya.sessionAccount();
                JsonElement value = account == null ? null : find(account, EMAIL.equals(field) ? "profile.email" : field);
                return value == null ? null : value.getAsString();
            }
            Object context = params.get("context");
            return EMAIL.equals(field) && context instanceof Map ? (String) ((Map<?, ?>) context).get("email") : null;
        }

        /** Handles a submit; returns the error to show in the form, or null when the screen-set is done. */
        @SuppressWarnings("unchecked")
        @Nullable
        public String submit(@NonNull Map<String, String> values) {
            String email = values.containsKey(EMAIL) ? values.get(EMAIL).trim() : "";
            JsonObject existing = gigya.accountByEmail(email);
            JsonObject response;
            JsonObject account = null;
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                response = error(400009, "Validation error: invalid e-mail");
            } else if (kind == LOGIN) {
                boolean match = existing != null && existing.get("password").getAsString().equals(hash(existing, values.get(PASSWORD)));
                response = match ? null : error(403042, "Invalid LoginID");
                account = existing;
            } else if (kind == REGISTER) {
                String missing = values.get(PASSWORD).length() < 6 ? "password (at least 6 characters)"
                        : values.get(FIRST_NAME).trim().isEmpty() ? "first name" : values.get(LAST_NAME).trim().isEmpty() ? "last name" : null;
                response = existing != null ? error(400003, "Unique identifier exists")
                        : missing != null ? error(400009, "Validation error: " + missing) : null;
                if (response == null) account = gigya.newAccount(email, values.get(PASSWORD));
            } else {
                account = gigya.sessionAccount();
                response = account == null ? error(403005, "Unauthorized user")
                        : existing != null && !existing.get("UID").equals(account.get("UID")) ? error(400003, "Unique identifier exists") : null;
            }
            if (response != null) {
                callback.onAfterSubmit(event("afterSubmit", "response", response.toString()));
                callback.onError(event("error", "errorCode", response.get("errorCode").getAsInt(), "errorMessage", response.get("errorMessage").getAsString()));
                return response.get("errorMessage").getAsString();
            }
            if (kind != LOGIN) setProfile(account, email, values.get(FIRST_NAME).trim(), values.get(LAST_NAME).trim());
            if (kind != PROFILE) account.addProperty("lastLoginTimestamp", System.currentTimeMillis());
            gigya.saveAccount(account);
            response = ok(publicView(account));
            if (kind != PROFILE) response.add("sessionInfo", gigya.startSession(account.get("UID").getAsString()));
            callback.onAfterSubmit(event("afterSubmit", "response", response.toString()));
            if (kind != PROFILE) callback.onLogin(GSON.fromJson(response, gigya.accountClass));
            close("finished");
            return null;
        }

        public void cancel() {
            close(null);
            callback.onCanceled();
        }

        @SuppressWarnings("unchecked")
        private void close(String hideReason) {
            synchronized (screenSets) {
                screenSets.values().remove(this);
            }
            if (hideReason != null) callback.onHide(event("hide", "reason", hideReason), hideReason);
        }

        private GigyaPluginEvent event(String eventName, Object... keyValues) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("eventName", eventName);
            map.put("screenSetID", name);
            map.put("currentScreen", startScreen);
            for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
            return new GigyaPluginEvent(map);
        }
    }

    // ---- account store

    private JsonObject newAccount(String email, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("UID", hex(sha256("uid:" + email.toLowerCase())).substring(0, 32));
        account.addProperty("isRegistered", true);
        account.addProperty("isVerified", true);
        account.addProperty("isActive", true);
        account.addProperty("loginProvider", "site");
        account.addProperty("createdTimestamp", System.currentTimeMillis());
        account.add("profile", new JsonObject());
        // the customer database gives each new account its id, as the service's back end does
        JsonObject crmids = new JsonObject();
        crmids.addProperty("hu", String.valueOf(200001 + read("accounts").size()));
        JsonObject spar = new JsonObject();
        spar.add("crmids", crmids);
        JsonObject data = new JsonObject();
        data.add("spar", spar);
        account.add("data", data);
        JsonObject emails = new JsonObject();
        emails.add("verified", new JsonArray());
        emails.add("unverified", new JsonArray());
        account.add("emails", emails);
        account.addProperty("password", hash(account, password));
        return account;
    }

    private static void setProfile(JsonObject account, String email, String firstName, String lastName) {
        JsonObject profile = account.getAsJsonObject("profile");
        profile.addProperty("email", email);
        profile.addProperty("firstName", firstName);
        profile.addProperty("lastName", lastName);
        JsonArray verified = new JsonArray();
        verified.add(email);
        account.getAsJsonObject("emails").add("verified", verified);
    }

    /** The service's accounts on a first start: the seed users of stubs/data/users.json, with their CRM ids. */
    private void seedAccounts() {
        write("accounts", new JsonObject());
        for (String[] seed : SEED_ACCOUNTS) {
            JsonObject account = newAccount(seed[0], seed[1]);
            setProfile(account, seed[0], seed[2], seed[3]);
            account.getAsJsonObject("data").getAsJsonObject("spar").getAsJsonObject("crmids").addProperty("hu", seed[4]);
            saveAccount(account);
        }
    }

    @Nullable
    private JsonObject account(String uid) {
        JsonElement account = read("accounts").get(uid);
        return account == null ? null : account.getAsJsonObject();
    }

    @Nullable
    private JsonObject accountByEmail(String email) {
        for (Map.Entry<String, JsonElement> entry : read("accounts").entrySet()) {
            JsonElement stored = find(entry.getValue().getAsJsonObject(), "profile.email");
            if (stored != null && stored.getAsString().equalsIgnoreCase(email)) return entry.getValue().getAsJsonObject();
        }
        return null;
    }

    private void saveAccount(JsonObject account) {
        JsonObject accounts = read("accounts");
        accounts.add(account.get("UID").getAsString(), account);
        write("accounts", accounts);
    }

    private SharedPreferences prefs() {
        if (application == null) throw new IllegalStateException("Gigya.setApplication has not been called");
        return application.getSharedPreferences("GSLIB", 0);
    }

    private JsonObject read(String key) {
        if (key.equals("accounts") && !prefs().contains(key)) seedAccounts();
        return JsonParser.parseString(prefs().getString(key, "{}")).getAsJsonObject();
    }

    private void write(String key, JsonObject value) {
        prefs().edit().putString(key, value.toString()).apply();
    }

    // ---- helpers

    private static JsonObject publicView(JsonObject account) {
        JsonObject view = account.deepCopy();
        view.remove("password");
        return view;
    }

    private static JsonObject ok(JsonObject body) {
        body.addProperty("callId", random(16));
        body.addProperty("errorCode", 0);
        body.addProperty("statusCode", 200);
        body.addProperty("statusReason", "OK");
        return body;
    }

    private static JsonObject error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("callId", random(16));
        body.addProperty("errorCode", code);
        body.addProperty("errorMessage", message);
        body.addProperty("statusCode", code / 1000);
        return body;
    }

    @Nullable
    private static JsonElement find(JsonObject object, String path) {
        JsonElement element = object;
        for (String key : path.split("\\.")) {
            if (element == null || !element.isJsonObject()) return null;
            element = element.getAsJsonObject().get(key);
        }
        return element == null || element.isJsonNull() ? null : element;
    }

    /** Deep merge as setAccountInfo does: objects merge, a null removes the key, anything else replaces. */
    private static void merge(JsonObject target, JsonElement changes) {
        for (Map.Entry<String, JsonElement> entry : changes.getAsJsonObject().entrySet()) {
            JsonElement old = target.get(entry.getKey());
            if (entry.getValue().isJsonNull()) target.remove(entry.getKey());
            else if (entry.getValue().isJsonObject() && old != null && old.isJsonObject()) merge(old.getAsJsonObject(), entry.getValue());
            else target.add(entry.getKey(), entry.getValue());
        }
    }

    private static Object toJava(JsonElement value) {
        if (value.isJsonPrimitive() && ((JsonPrimitive) value).isNumber()) {
            double number = value.getAsDouble();
            return number == Math.rint(number) ? (Object) value.getAsLong() : number;
        }
        return GSON.fromJson(value, Object.class);
    }

    private static String hash(JsonObject account, String password) {
        return hex(sha256(account.get("UID").getAsString() + ":" + password));
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        new SecureRandom().nextBytes(value);
        return hex(value);
    }
}
