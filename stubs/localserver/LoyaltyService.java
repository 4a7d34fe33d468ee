// Local replacement for the app's loyalty service (R.string.supershop_service_url, see
// SuperShopDataManager): form-encoded POSTs answered in the {meta:{status,msg},response:{...,ssid}}
// envelope, with the session kept by ssid (form field or SSID cookie) and the status codes the app
// acts on (312 login needed, 501 bad ssid, 502 validation, 602 cannot authorize).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static localserver.LocalServer.Call;
import static localserver.LocalServer.arr;
import static localserver.LocalServer.copy;
import static localserver.LocalServer.str;

final class LoyaltyService {
    private final JsonObject data;
    /** ssid -> session: "card" once logged in, "registration" while a registration is under way. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();

    LoyaltyService(JsonObject data) {
        this.data = data;
    }

    /** Ends a call with the given status, message and (for errors) per-field form entries. */
    private static final class Reply extends RuntimeException {
        final int status;
        final JsonObject response;

        Reply(int status, String msg, JsonObject response) {
            super(msg);
            this.status = status;
            this.response = response == null ? new JsonObject() : response;
        }
    }

    void handle(Call c, String endpoint) {
        // Query and body fields are merged, and a body field replaces a query field of the same
        // name.
        Map<String, String> form = new HashMap<>(c.query);
        form.putAll(LocalServer.form(c.body));
        String ssid = form.get("ssid");
        if (ssid == null || ssid.isEmpty()) ssid = cookie(c.header("Cookie"));
        int status = 200;
        String msg = "OK";
        JsonObject response;
        try {
            if (!c.method.equals("POST")) throw new Reply(405, "Method not allowed", null);
            if (endpoint.equals("auth")) {
                if (!data.get("apiKey").getAsString().equals(form.get("api_key"))) throw new Reply(403, "Invalid api key", null);
                ssid = UUID.randomUUID().toString().replace("-", "");
                // Sessions are created by every successful auth and are never expired or removed
                // in this stub.
                sessions.put(ssid, new JsonObject());
                response = new JsonObject();
            } else {
                JsonObject session = ssid == null ? null : sessions.get(ssid);
                if (session == null) throw new Reply(501, "Missing or invalid ssid", null);
                response = call(endpoint, form, session);
                // call() can pass a non-200 status and msg inside its result, such as the 202 of
                // registerCard. They are taken out here so that they appear only in meta.
                if (response.has("status")) {
                    status = response.remove("status").getAsInt();
                    msg = response.remove("msg").getAsString();
                }
            }
        } catch (Reply r) {
            status = r.status;
            msg = r.getMessage();
            response = r.response;
        }
        if (ssid != null && sessions.containsKey(ssid)) {
            response.addProperty("ssid", ssid);
            c.ex.getResponseHeaders().add("Set-Cookie", "SSID=" + ssid + "; Path=/supershop/; HttpOnly");
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("status", status);
        meta.addProperty("msg", msg);
        JsonObject envelope = new JsonObject();
        envelope.add("meta", meta);
        envelope.add("response", response);
        c.send(envelope);
    }

    private JsonObject call(String endpoint, Map<String, String> form, JsonObject session) {
        JsonObject r = new JsonObject();
        switch (endpoint) {
            case "login": {
                JsonObject card = card(form.get("cardnumber"));
                // The password is compared as plain text with the one in the data file.
                if (card == null || !card.has("password") || !card.get("password").getAsString().equals(form.get("password"))) {
                    throw new Reply(602, "Wrong card number or password", null);
                }
                if (!"E".equals(str(card, "status"))) throw new Reply(602, "The card is not active", null);
                return login(session, card, true);
            }
            case "loginWithAccessToken": {
                // Access tokens here never expire and can be reused. Refresh tokens are removed on
                // use, so each works once and yields a fresh pair.
                String number = accessTokens.get(form.get("access_token"));
                if (number == null) throw new Reply(502, "Invalid access token", null);
                return login(session, card(number), false);
            }
            case "loginRefreshTokens": {
                String number = refreshTokens.remove(form.get("refresh_token"));
                if (number == null) throw new Reply(502, "Invalid refresh token", null);
                issueTokens(r, number);
                return r;
            }
            case "logout":
                session.remove("card");
                return r;
            case "clear":
                if (!"registration".equals(form.get("method"))) throw new Reply(502, "Unknown method", null);
                session.remove("registration");
                return r;
            case "locationsByZip": {
                String zip = String.valueOf(form.get("zipcode")).trim();
                JsonObject zips = data.getAsJsonObject("zips");
                r.add("options", zips.has(zip) ? zips.get(zip) : new JsonArray());
                return r;
            }
            case "registration":
                return form.containsKey("email") ? registerDetails(form, session) : registerCard(form, session);
            case "requestHceCard":
                return requestHceCard(form);
            default:
                break;
        }
        JsonObject card = session.has("card") ? card(session.get("card").getAsString()) : null;
        if (card == null) throw new Reply(312, "Login needed", null);
        String kartyaszam = form.get("kartyaszam");
        // kartyaszam is optional, but when it is given it must be the logged-in card's number.
        if (kartyaszam != null && !kartyaszam.isEmpty() && !kartyaszam.equals(str(card, "cardnumber"))) throw new Reply(602, "The card does not belong to this session", null);
        switch (endpoint) {
            case "cardinfo":
                r.add("cardinfo", cardInfo(card));
                return r;
            case "history": {
                JsonArray history = new JsonArray();
                for (JsonElement e : arr(card, "history")) {
                    JsonObject h = copy(e);
                    h.add("cardnumber", card.get("cardnumber"));
                    h.addProperty("cardholder", holder(card));
                    history.add(h);
                }
                r.add("history", history);
                return r;
            }
            case "offers/list": {
                String type = form.getOrDefault("filters[types][]", "");
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("offers")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!type.isEmpty() && !type.equals(str(o, "type"))) continue;
                    JsonObject item = new JsonObject();
                    for (String k : new String[]{"id", "listCover", "points", "slug", "title"}) item.add(k, o.get(k));
                    item.addProperty("sold", bought(card, str(o, "slug")));
                    list.add(item);
                }
                int page = intOf(form.get("page"), 1), perPage = intOf(form.get("perPage"), 100);
                JsonArray paged = new JsonArray();
                // page and perPage are at least 1 through intOf. For example, page 2 with perPage
                // 10 takes items 10 to 19, and a page past the end gives an empty list.
                for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) paged.add(list.get(i));
                JsonObject offers = new JsonObject();
                offers.add("offers", paged);
                r.add("offers", offers);
                return r;
            }
            case "offers/show": {
                JsonObject o = copy(offer(form.get("slug")));
                o.remove("id");
                o.remove("listCover");
                o.remove("type");
                o.addProperty("sold", bought(card, str(o, "slug")));
                JsonObject outer = new JsonObject();
                outer.add("offer", o);
                r.add("offer", outer);
                return r;
            }
            case "offers/redeem":
                return redeem(card, offer(form.get("slug")));
            default:
                throw new Reply(404, "Unknown endpoint " + endpoint, null);
        }
    }

    private JsonObject login(JsonObject session, JsonObject card, boolean newTokens) {
        session.addProperty("card", str(card, "cardnumber"));
        JsonObject r = new JsonObject();
        if (newTokens) issueTokens(r, str(card, "cardnumber"));
        r.add("cardinfo", cardInfo(card));
        r.addProperty("creditbalance", String.valueOf(card.get("points").getAsLong()));
        r.add("firstname", card.get("firstname"));
        r.add("lastname", card.get("lastname"));
        r.addProperty("nameoncard", holder(card));
        r.add("namePrefix", card.get("namePrefix"));
        return r;
    }

    private void issueTokens(JsonObject r, String number) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, number);
        refreshTokens.put(refresh, number);
        r.addProperty("access_token", access);
        r.addProperty("refresh_token", refresh);
    }

    private JsonArray cardInfo(JsonObject card) {
        JsonArray cards = new JsonArray();
        JsonObject main = new JsonObject();
        main.add("cardnumber", card.get("cardnumber"));
        main.add("status", card.get("status"));
        cards.add(main);
        for (JsonElement e : arr(card, "hceCards")) {
            JsonObject hce = new JsonObject();
            hce.add("cardnumber", e.getAsJsonObject().get("cardnumber"));
            hce.add("status", e.getAsJsonObject().get("status"));
            cards.add(hce);
        }
        return cards;
    }

    private JsonObject redeem(JsonObject card, JsonObject offer) {
        JsonObject r = new JsonObject();
        JsonObject result = new JsonObject();
        r.add("offer", result);
        long balance = card.get("points").getAsLong(), cost = offer.get("points").getAsLong();
        // The already-bought check comes first, so a repeated purchase reports that error even
        // when points are also short.
        String error = bought(card, str(offer, "slug")) ? "This coupon has already been bought" : balance < cost ? "Not enough points" : null;
        if (error != null) {
            JsonObject points = new JsonObject();
            points.addProperty("balance", balance);
            points.addProperty("deduction", cost);
            JsonObject e = new JsonObject();
            e.addProperty("message", error);
            e.add("points", points);
            result.add("error", e);
            r.addProperty("status", 400);
            r.addProperty("msg", error);
            return r;
        }
        // A redemption changes the shared in-memory card: points go down, the slug is recorded,
        // and the new history entry is put first. All of this is lost on restart.
        card.addProperty("points", balance - cost);
        arr(card, "bought").add(str(offer, "slug"));
        JsonObject h = new JsonObject();
        h.addProperty("address", "Mobile app");
        h.addProperty("method", "Coupon purchase");
        h.add("partner", offer.get("title"));
        h.addProperty("points", -cost);
        h.addProperty("datetime", System.currentTimeMillis() / 1000);
        JsonArray history = arr(card, "history");
        JsonArray newest = new JsonArray();
        newest.add(h);
        newest.addAll(history);
        card.add("history", newest);
        result.addProperty("transactionId", UUID.randomUUID().toString());
        return r;
    }

    /** Step one: card number and birth date. 202 asks for the holder's details, 200 means the card already has an account. */
    private JsonObject registerCard(Map<String, String> form, JsonObject session) {
        JsonObject card = card(form.get("cardnumber"));
        boolean birthOk = card != null && str(card, "birthdate").equals(form.get("birthdate"));
        if (!birthOk) {
            JsonObject r = new JsonObject();
            JsonArray fields = new JsonArray();
            fields.add(field("cardnumber", form.get("cardnumber"), "Check the card number"));
            fields.add(field("birthdate", form.get("birthdate"), "Check the date of birth"));
            r.add("form", fields);
            throw new Reply(502, "The card number or the date of birth is wrong", r);
        }
        String pending = session.has("registration") ? session.get("registration").getAsString() : null;
        if (pending != null && !pending.equals(str(card, "cardnumber"))) {
            JsonObject r = new JsonObject();
            JsonArray fields = new JsonArray();
            fields.add(field("cardnumber", form.get("cardnumber"), "Another registration is in progress"));
            r.add("form", fields);
            throw new Reply(502, "Another registration is in progress", r);
        }
        JsonObject r = new JsonObject();
        if (card.has("email")) {
            r.addProperty("email_masked", mask(str(card, "email")));
            r.addProperty("status", 200);
            r.addProperty("msg", "The card already has an account; we sent a reminder");
            return r;
        }
        session.addProperty("registration", str(card, "cardnumber"));
        r.addProperty("status", 202);
        r.addProperty("msg", "Please give your details");
        return r;
    }

    /** Step two: the holder's details, checked field by field. */
    private JsonObject registerDetails(Map<String, String> form, JsonObject session) {
        String number = String.valueOf(form.get("cardnumber")).replaceAll("\\s", "");
        if (!session.has("registration") || !session.get("registration").getAsString().equals(number)) {
            throw new Reply(602, "Start the registration with the card number and date of birth", null);
        }
        JsonArray errors = new JsonArray();
        for (String name : new String[]{"firstname", "lastname", "zipcode", "location", "street", "building", "email"}) {
            String v = form.get(name);
            if (v == null || v.isBlank()) errors.add(field(name, v, "Required"));
        }
        String email = form.getOrDefault("email", "");
        if (!email.isBlank() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add(field("email", email, "Invalid e-mail address"));
        if (!email.equals(form.get("email_confirm"))) errors.add(field("email_confirm", form.get("email_confirm"), "The e-mail addresses differ"));
        String zip = form.getOrDefault("zipcode", "");
        JsonObject zips = data.getAsJsonObject("zips");
        if (!zip.isBlank() && !zips.has(zip)) {
            errors.add(field("zipcode", zip, "Unknown postal code"));
        } else if (!zip.isBlank()) {
            boolean known = false;
            for (JsonElement o : zips.getAsJsonArray(zip)) known |= str(o.getAsJsonObject(), "value").equalsIgnoreCase(form.getOrDefault("location", "").trim());
            if (!known) errors.add(field("location", form.get("location"), "The city does not match the postal code"));
        }
        for (JsonElement e : data.getAsJsonArray("cards")) {
            if (email.equalsIgnoreCase(str(e.getAsJsonObject(), "email"))) errors.add(field("email", email, "This e-mail address is already registered"));
        }
        if (errors.size() > 0) {
            JsonObject r = new JsonObject();
            r.add("form", errors);
            throw new Reply(502, "Please correct the marked fields", r);
        }
        JsonObject card = card(number);
        card.addProperty("firstname", form.get("lastname"));
        card.addProperty("lastname", form.get("firstname"));
        card.addProperty("email", email.trim());
        card.addProperty("zipcode", zip);
        card.addProperty("address", form.get("location") + ", " + form.get("street") + " " + form.get("building"));
        session.remove("registration");
        JsonObject r = new JsonObject();
        r.addProperty("email_masked", mask(email));
        return r;
    }

    /**
     * Application for a phone (HCE) card: its activation code is mailed (printed here); the answer
     * says where the mail goes. The code is taken from the card, mobile number and e-mail, so the
     * same application gets the same code on every run.
     */
    private JsonObject requestHceCard(Map<String, String> form) {
        JsonArray errors = new JsonArray();
        String mobile = form.getOrDefault("mobile", "").replaceAll("[\\s-]", ""), email = form.getOrDefault("email", "").trim();
        if (!mobile.matches("\\+?\\d{9,12}")) errors.add(field("mobile", form.get("mobile"), "Invalid phone number"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add(field("email", email, "Invalid e-mail address"));
        if (!email.equals(form.getOrDefault("email_confirm", "").trim())) errors.add(field("email_confirm", form.get("email_confirm"), "The e-mail addresses differ"));
        try {
            if (LocalDate.parse(form.getOrDefault("birthdate", "")).isAfter(LocalDate.now().minusYears(14))) errors.add(field("birthdate", form.get("birthdate"), "You must be at least 14"));
        } catch (DateTimeParseException e) {
            errors.add(field("birthdate", form.get("birthdate"), "Invalid date of birth"));
        }
        if (!"on".equals(form.get("privacy1"))) errors.add(field("privacy1", form.get("privacy1"), "Please accept the privacy notice"));
        if (errors.size() > 0) {
            JsonObject r = new JsonObject();
            r.add("form", errors);
            throw new Reply(502, "Please correct the marked fields", r);
        }
        for (JsonElement e : data.getAsJsonArray("cards")) {
            JsonObject owner = e.getAsJsonObject();
            if (!email.equalsIgnoreCase(str(owner, "email"))) continue;
            for (JsonElement h : arr(owner, "hceCards")) {
                if ("E".equals(str(h.getAsJsonObject(), "status"))) throw new Reply(605, "Remove the valid phone card first", null);
            }
            JsonObject hce = new JsonObject();
            // The phone card number is the owner's card number with its first digit replaced by 8.
            // If no account has the e-mail, no card is made, but the answer still carries the
            // masked address.
            hce.addProperty("cardnumber", "8" + str(owner, "cardnumber").substring(1));
            hce.addProperty("status", "E");
            hce.addProperty("activationCode", activationCode(str(hce, "cardnumber") + " " + mobile + " " + email));
            arr(owner, "hceCards").add(hce);
            System.out.println("Mail to " + email + ": the activation code of your NFC card " + str(hce, "cardnumber") + " is " + str(hce, "activationCode"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("email_masked", mask(email));
        return r;
    }

    private static String activationCode(String application) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(application.getBytes(StandardCharsets.UTF_8));
            // The first four bytes of the SHA-256 hash are read as an int, taken modulo
            // 100,000,000 and zero-padded to eight digits.
            return String.format("%08d", Math.floorMod(ByteBuffer.wrap(hash).getInt(), 100_000_000));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject card(String number) {
        if (number == null) return null;
        String n = number.replaceAll("\\s", "");
        for (JsonElement e : data.getAsJsonArray("cards")) {
            if (n.equals(str(e.getAsJsonObject(), "cardnumber"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject offer(String slug) {
        for (JsonElement e : data.getAsJsonArray("offers")) {
            if (e.getAsJsonObject().get("slug").getAsString().equals(slug)) return e.getAsJsonObject();
        }
        throw new Reply(404, "No such offer", null);
    }

    private static boolean bought(JsonObject card, String slug) {
        for (JsonElement e : arr(card, "bought")) if (e.getAsString().equals(slug)) return true;
        return false;
    }

    private static String holder(JsonObject card) {
        return (str(card, "lastname") + " " + str(card, "firstname")).trim();
    }

    private static JsonObject field(String name, String value, String error) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("value", value);
        f.addProperty("required", "1");
        f.addProperty("valid", "0");
        f.addProperty("error_msg", error);
        return f;
    }

    private static String mask(String email) {
        int at = email.indexOf('@');
        return at <= 1 ? email : email.charAt(0) + "*".repeat(at - 1) + email.substring(at);
    }

    private static String cookie(String header) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith("SSID=")) return p.substring(5);
        }
        return null;
    }

    private static int intOf(String s, int fallback) {
        try {
            // Numbers below 1 become 1. A missing or non-numeric value falls back, because
            // parseInt throws NumberFormatException for null as well.
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
