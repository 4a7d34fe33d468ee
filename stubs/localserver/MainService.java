// Local replacement for the app's main REST service (R.string.service_url, see DataManager): every
// path answers both as "X" and as "Protected/X"; the caller is the `sub` of the SP-Authorization-JWT
// header (its signature is the app's and is not checked), anyone without one is a guest. A user the
// seed data lacks (a new account) is learnt from the sign-in token in the Authorization header. A
// caller whose SP-App-Language is hu gets the FAQ and the dashboard in Hungarian (content.json's "hu" words).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import static localserver.LocalServer.Call;
import static localserver.LocalServer.Fail;
import static localserver.LocalServer.arr;
import static localserver.LocalServer.copy;
import static localserver.LocalServer.date;
import static localserver.LocalServer.millis;
import static localserver.LocalServer.price;
import static localserver.LocalServer.str;

final class MainService {
    private final JsonObject catalogs;
    private final JsonObject shops;
    private final JsonObject content;
    private final JsonObject users;
    private final JsonObject loyalty;
    private final Map<String, JsonObject> people = new LinkedHashMap<>();
    private final Map<String, JsonObject> lists = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();

    MainService(JsonObject catalogs, JsonObject shops, JsonObject content, JsonObject users, JsonObject loyalty) {
        this.catalogs = catalogs;
        this.shops = shops;
        this.content = content;
        this.users = users;
        this.loyalty = loyalty;
        for (JsonElement e : users.getAsJsonArray("users")) people.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonObject u : people.values()) {
            for (JsonElement l : arr(u, "lists")) {
                JsonObject list = l.getAsJsonObject();
                list.add("owner", person(str(u, "id"), true));
                JsonArray subscribers = new JsonArray();
                for (JsonElement s : arr(list, "subscribers")) subscribers.add(person(str(s.getAsJsonObject(), "id"), bool(s.getAsJsonObject(), "shareAccepted")));
                list.add("subscribers", subscribers);
                lists.put(str(list, "id"), list);
            }
            u.remove("lists");
        }
        for (JsonElement e : arr(users, "legacyTokens")) {
            accessTokens.put(str(e.getAsJsonObject(), "accessToken"), str(e.getAsJsonObject(), "user"));
            refreshTokens.put(str(e.getAsJsonObject(), "refreshToken"), str(e.getAsJsonObject(), "user"));
        }
    }

    void handle(Call c, String path) {
        if (c.expired) throw new Fail(401, "TOKEN_EXPIRED", "The JWT has expired");
        if (path.startsWith("Protected/")) {
            me(c);
            path = path.substring("Protected/".length());
        }
        String[] s = path.split("/");
        switch (s[0]) {
            case "Dashboard":
                need(c, "GET");
                if (s.length == 1) c.send("hu".equalsIgnoreCase(c.header("SP-App-Language")) ? translate(dashboard(c), content.getAsJsonObject("hu")) : dashboard(c));
                else if (seg(s, 1).equals("shops")) c.send(shops);
                else if (seg(s, 1).equals("exposed")) c.send(exposed(c));
                else throw notFound(path);
                break;
            case "Catalog":
                catalog(c, s);
                break;
            case "Search":
            case "GeneralSearch":
                need(c, "GET");
                c.send(search(c.query.getOrDefault("query", ""), s[0].equals("GeneralSearch")));
                break;
            case "Faq":
                need(c, "GET");
                c.send(obj("categories", content.getAsJsonObject("faq").get("en".equalsIgnoreCase(c.header("SP-App-Language")) ? "en" : "hu")));
                break;
            case "ShoppingList":
                shoppingList(c, seg(s, 1));
                break;
            case "Profile":
                profile(c, s);
                break;
            case "Giftcard":
                need(c, "POST");
                if (!seg(s, 1).equals("info")) throw notFound(path);
                c.send(giftCards(c.json(), null));
                break;
            case "Receipt":
                receipt(c, s);
                break;
            case "supershop":
                need(c, "GET");
                if (!seg(s, 1).equals("coupon")) throw notFound(path);
                c.send(content.get("superShopCoupon"));
                break;
            case "Content":
                need(c, "GET");
                if (seg(s, 1).equals("gtc")) c.send(obj("content", content.get("gtc")));
                else if (seg(s, 1).equals("companyDetails")) c.send(obj("content", content.get("companyDetails")));
                else throw notFound(path);
                break;
            case "Statistic":
                need(c, "POST");
                JsonObject token = LocalServer.jwt(c.body.trim());
                JsonObject data = token != null && token.has("data") ? token.getAsJsonObject("data") : null;
                if (data == null || str(data, "uuid") == null) throw new Fail(400, "INVALID_TOKEN", "Body is not an analytics JWT");
                c.send(obj("uuid", data.get("uuid")));
                break;
            case "oauth2":
                oauth(c, path);
                break;
            default:
                throw notFound(path);
        }
    }

    // ---- catalogs, search, dashboard

    private void catalog(Call c, String[] s) {
        String a = seg(s, 1);
        if (a.isEmpty()) {
            need(c, "GET");
            c.send(obj("catalogs", summaries(false, c.user == null ? null : me(c))));
        } else if (a.equalsIgnoreCase("tailorMade") && c.method.equals("POST")) {
            JsonObject u = me(c);
            u.addProperty("tailorMadeViews", num(u, "tailorMadeViews") + 1);
        } else if (a.equalsIgnoreCase("tailorMade")) {
            need(c, "GET");
            JsonObject u = c.user == null ? null : me(c);
            JsonObject r = obj("tailorMade", obj("text", greeting(u)));
            JsonArray own = new JsonArray();
            for (JsonElement e : catalogs.getAsJsonArray("catalogs")) {
                if (u != null && bool(e.getAsJsonObject(), "isTailorMade") && active(e.getAsJsonObject())) own.add(full(e.getAsJsonObject(), u));
            }
            r.add("catalogs", own);
            r.add("allCatalogs", summaries(false, u));
            c.send(r);
        } else if (a.equals("article")) {
            need(c, "GET");
            String ean = c.query.get("ean"), number = c.query.get("articleNumber");
            for (JsonElement e : catalogs.getAsJsonArray("articles")) {
                JsonObject art = e.getAsJsonObject();
                if (ean != null ? ean.equals(str(art, "eanCode")) : number != null && number.equals(str(art, "id"))) {
                    c.send(art);
                    return;
                }
            }
            throw new Fail(404, "ARTICLE_NOT_FOUND", "No article for " + (ean != null ? ean : number));
        } else if (a.equals("My5") && s.length == 2) {
            need(c, "POST");
            selectFavourites(me(c), c.json());
        } else if (a.equals("My5")) {
            need(c, "GET");
            c.send(favourites(me(c), catalog(seg(s, 2))));
        } else if (seg(s, 2).equals("Shops") && s.length == 4) {
            need(c, "GET");
            JsonObject cat = catalog(a);
            JsonObject availability = cat.has("availability") ? cat.getAsJsonObject("availability") : new JsonObject();
            JsonArray ids = new JsonArray();
            if (availability.has(s[3])) ids = availability.getAsJsonArray(s[3]);
            else for (JsonElement e : shops.getAsJsonArray("shops")) ids.add(e.getAsJsonObject().get("id"));
            c.send(obj("shopIds", ids));
        } else if (s.length == 2) {
            need(c, "GET");
            c.send(full(catalog(a), c.user == null ? null : me(c)));
        } else {
            throw notFound(String.join("/", s));
        }
    }

    private JsonObject catalog(String id) {
        for (JsonElement e : catalogs.getAsJsonArray("catalogs")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(404, "CATALOG_NOT_FOUND", "No catalog " + id);
    }

    private boolean active(JsonObject o) {
        long now = System.currentTimeMillis();
        return millis(o.get("startDate")) <= now && now <= millis(o.get("endDate"));
    }

    /** A My5 catalog, told as the app tells it: a selection flow (promoType) with its promo settings. */
    private static boolean favouritesCatalog(JsonObject cat) {
        return num(cat, "promoType") != 0 && cat.has("promoSetting");
    }

    /** The catalog as this user sees it: my5Activated once the user has activated a selection on it. */
    private static void personalise(JsonObject cat, JsonObject u) {
        cat.addProperty("my5Activated", u != null && obj(u, "favourites").has(str(cat, "id")));
    }

    private JsonArray summaries(boolean tailorMade, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogs.getAsJsonArray("catalogs")) {
            JsonObject cat = e.getAsJsonObject();
            if (bool(cat, "isTailorMade") != tailorMade || !active(cat)) continue;
            JsonObject summary = copy(cat);
            summary.remove("categories");
            summary.remove("availability");
            personalise(summary, u);
            out.add(summary);
        }
        return out;
    }

    private JsonObject full(JsonObject cat, JsonObject u) {
        JsonObject r = copy(cat);
        r.remove("availability");
        personalise(r, u);
        for (JsonElement category : arr(r, "categories")) {
            JsonArray items = new JsonArray();
            for (JsonElement item : arr(category.getAsJsonObject(), "items")) items.add(personal(item.getAsJsonObject(), u));
            category.getAsJsonObject().add("items", items);
        }
        return r;
    }

    /** A copy of an item as this user sees it: activatable coupons carry the user's activation state. */
    private JsonObject personal(JsonObject item, JsonObject u) {
        JsonObject i = copy(item);
        int subtype = num(i, "subtype");
        if (subtype == 1 || subtype == 2) i.addProperty("state", u != null && contains(arr(u, "activated"), str(i, "promoNumber")) ? 3 : 4);
        if (i.has("promoValidTo")) i.addProperty("isExpired", millis(i.get("promoValidTo")) < System.currentTimeMillis());
        return i;
    }

    private JsonObject findItem(String promoNumber) {
        for (JsonElement cat : catalogs.getAsJsonArray("catalogs")) {
            for (JsonElement category : arr(cat.getAsJsonObject(), "categories")) {
                for (JsonElement item : arr(category.getAsJsonObject(), "items")) {
                    if (promoNumber.equals(str(item.getAsJsonObject(), "promoNumber"))) return item.getAsJsonObject();
                }
            }
        }
        for (JsonElement item : content.getAsJsonObject("inbox").getAsJsonArray("coupons")) {
            if (promoNumber.equals(str(item.getAsJsonObject(), "promoNumber"))) return item.getAsJsonObject();
        }
        return null;
    }

    private void selectFavourites(JsonObject u, JsonObject body) {
        JsonObject cat = catalog(String.valueOf(num(body, "catalogId")));
        if (!favouritesCatalog(cat) || !active(cat)) throw new Fail(400, "NOT_FAVOURITES_CATALOG", "Catalog " + str(cat, "id") + " takes no selection");
        Map<String, Integer> perCategory = new HashMap<>();
        JsonArray picked = new JsonArray();
        for (JsonElement e : arr(body, "items")) {
            String promo = str(e.getAsJsonObject(), "promoNumber");
            JsonObject category = null;
            for (JsonElement g : arr(cat, "categories")) {
                for (JsonElement item : arr(g.getAsJsonObject(), "items")) {
                    if (promo != null && promo.equals(str(item.getAsJsonObject(), "promoNumber"))) category = g.getAsJsonObject();
                }
            }
            if (category == null) throw new Fail(400, "UNKNOWN_ITEM", promo + " is not in catalog " + str(cat, "id"));
            if (contains(picked, promo)) continue;
            picked.add(promo);
            int n = perCategory.merge(str(category, "id"), 1, Integer::sum);
            if (num(cat, "promoType") == 1 && n > num(category, "promoArticleCount")) {
                throw new Fail(400, "TOO_MANY_ITEMS", "At most " + num(category, "promoArticleCount") + " items from " + str(category, "title"));
            }
        }
        if (num(cat, "promoType") != 1 && picked.size() > num(cat, "promoArticleCount")) throw new Fail(400, "TOO_MANY_ITEMS", "At most " + num(cat, "promoArticleCount") + " items");
        obj(u, "favourites").add(str(cat, "id"), picked);
    }

    private JsonObject favourites(JsonObject u, JsonObject cat) {
        JsonObject r = new JsonObject();
        r.add("id", cat.get("id"));
        r.add("title", cat.get("title"));
        r.addProperty("promoArticleCount", num(cat, "promoArticleCount"));
        JsonArray items = new JsonArray();
        for (JsonElement p : arr(obj(u, "favourites"), str(cat, "id"))) {
            JsonObject item = personal(findItem(p.getAsString()), u);
            item.addProperty("state", 3);
            items.add(item);
        }
        r.add("items", items);
        return r;
    }

    private JsonObject search(String query, boolean general) {
        String q = norm(query);
        JsonArray items = new JsonArray(), promotions = new JsonArray();
        if (!q.isBlank()) {
            for (JsonElement e : catalogs.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (matches(general ? str(a, "title") + " " + str(a, "eanCode") + " " + str(a, "id") : str(a, "title"), q, general)) items.add(a);
            }
            for (JsonElement cat : catalogs.getAsJsonArray("catalogs")) {
                if (!active(cat.getAsJsonObject()) || bool(cat.getAsJsonObject(), "isTailorMade")) continue;
                for (JsonElement category : arr(cat.getAsJsonObject(), "categories")) {
                    for (JsonElement item : arr(category.getAsJsonObject(), "items")) {
                        JsonObject i = item.getAsJsonObject();
                        if (matches(general ? str(i, "promoTitle") + " " + str(i, "promoDescription") : str(i, "promoTitle"), q, general)) promotions.add(personal(i, null));
                    }
                }
            }
        }
        JsonObject r = obj("query", query);
        r.add("items", items);
        r.add("promotions", promotions);
        return r;
    }

    private static boolean matches(String text, String q, boolean everyWord) {
        String t = norm(text);
        if (!everyWord) return t.contains(q);
        for (String w : q.split("\\s+")) if (!t.contains(w)) return false;
        return true;
    }

    private static String norm(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private JsonObject dashboard(Call c) {
        JsonObject u = c.user == null ? null : me(c);
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        r.add("ipapers", content.get("ipapers"));
        JsonObject news = copy(content.get("news"));
        JsonArray items = new JsonArray();
        boolean fresh = false;
        for (JsonElement e : arr(news, "items")) {
            long d = millis(e.getAsJsonObject().get("date"));
            if (d <= now) items.add(e);
            fresh |= d <= now && now - d < 86_400_000L;
        }
        news.add("items", items);
        r.add("news", news);
        r.addProperty("isNewData", fresh);
        r.add("catalogs", summaries(false, u));
        r.add("superShopCoupon", content.get("superShopCoupon"));
        JsonObject game = copy(content.get("prizeGame"));
        if (millis(game.get("endDate")) >= now) {
            game.addProperty("isParticipating", u != null && contains(arr(u, "prizeGames"), str(game, "id")));
            r.add("prizeGame", game);
        }
        JsonObject version = content.getAsJsonObject("appVersion");
        JsonObject appVersion = obj("newAvailable", olderThan(c.header("SP-App-Version"), str(version, "latest")));
        appVersion.add("url", version.get("url"));
        r.add("appVersion", appVersion);
        if (u != null) r.add("tailorMadeGreeting", obj("text", greeting(u)));
        r.add("itemGroups", content.get("itemGroups"));
        r.add("shopsOrder", content.get("shopsOrder"));
        return r;
    }

    /** A copy of e in which each string the dictionary names is given in the dictionary's language. */
    private static JsonElement translate(JsonElement e, JsonObject words) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), translate(f.getValue(), words));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(translate(x, words));
            return a;
        }
        return e.isJsonPrimitive() && words.has(e.getAsString()) ? words.get(e.getAsString()) : e;
    }

    private static boolean olderThan(String version, String latest) {
        if (version == null) return false;
        String[] a = version.split("\\D+"), b = latest.split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0, y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private String greeting(JsonObject u) {
        String text = content.get("tailorMadeGreeting").getAsString();
        String name = u == null ? null : str(u, "name");
        return name == null ? text.replace(" %s", "") : String.format(text, name);
    }

    private JsonObject exposed(Call c) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : content.getAsJsonArray("exposedContent")) {
            JsonObject x = e.getAsJsonObject();
            String audience = str(x, "audience");
            boolean forCaller = "all".equals(audience) || ("guest".equals(audience) == (c.user == null));
            if (forCaller && millis(x.get("validFrom")) <= now && now <= millis(x.get("validTo"))) out.add(x);
        }
        return obj("exposedContent", out);
    }

    // ---- profile

    private void profile(Call c, String[] s) {
        String a = seg(s, 1), b = seg(s, 2), d = seg(s, 3);
        if (a.equals("registrationcontract")) {
            need(c, "GET");
            c.send(content.getAsJsonObject("contracts").get("registration"));
            return;
        }
        if (a.equals("inbox")) {
            need(c, "GET");
            c.send(inbox(c.user == null ? null : me(c)));
            return;
        }
        JsonObject u = me(c);
        String id = str(u, "id");
        switch (a) {
            case "":
                need(c, "DELETE");
                people.remove(id);
                lists.values().removeIf(l -> id.equals(str(l.getAsJsonObject("owner"), "id")));
                for (JsonObject l : lists.values()) removeSubscriber(l, id);
                accessTokens.values().removeIf(id::equals);
                refreshTokens.values().removeIf(id::equals);
                break;
            case "card":
                need(c, "GET");
                if (!b.equals("details")) throw notFound("Profile/card/" + b);
                sendCard(c, u);
                break;
            case "SuperShop":
                if (c.method.equals("DELETE")) {
                    if (!u.has("card")) throw new Fail(404, "NO_CARD", "No card is connected");
                    u.remove("card");
                } else {
                    need(c, "POST");
                    connectCard(u, c.json());
                }
                sendCard(c, u);
                break;
            case "SuperShopTransactions":
                need(c, "GET");
                JsonObject linked = str(u, "card") == null ? null : loyaltyCard(str(u, "card"));
                JsonArray transactions = new JsonArray();
                for (JsonElement e : linked == null ? new JsonArray() : arr(linked, "history")) {
                    JsonObject h = e.getAsJsonObject();
                    JsonObject t = obj("id", str(linked, "cardnumber") + "-" + h.get("datetime").getAsLong());
                    t.addProperty("timeOfPurchase", date(h.get("datetime").getAsLong() * 1000));
                    t.addProperty("message", str(h, "method") + ", " + str(h, "partner") + ": " + h.get("points").getAsLong() + " points");
                    transactions.add(t);
                }
                c.send(obj("items", transactions));
                break;
            case "registerPush":
            case "pushState":
                need(c, "POST");
                JsonObject push = c.json();
                if (a.equals("registerPush") && (str(push, "pushToken") == null || str(push, "pushToken").isBlank())) throw new Fail(400, "MISSING_PUSH_TOKEN", "pushToken is required");
                for (Map.Entry<String, JsonElement> e : push.entrySet()) obj(u, "push").add(e.getKey(), e.getValue());
                break;
            case "prizeGame":
                need(c, "POST");
                JsonObject game = content.getAsJsonObject("prizeGame");
                if (!str(game, "id").equals(str(c.json(), "id"))) throw new Fail(404, "GAME_NOT_FOUND", "No such prize game");
                if (!active(game)) throw new Fail(400, "GAME_CLOSED", "The prize game is not running");
                if (!contains(arr(u, "prizeGames"), str(game, "id"))) arr(u, "prizeGames").add(str(game, "id"));
                break;
            case "findFriends":
                need(c, "POST");
                c.send(obj("items", friends(id, arr(c.json(), "items"))));
                break;
            case "feedback":
                if (c.method.equals("POST")) feedback(u, c.json());
                else need(c, "GET");
                c.send(obj("items", arr(u, "feedback")));
                break;
            case "contract":
                JsonObject general = content.getAsJsonObject("contracts").getAsJsonObject("general");
                if (b.isEmpty()) {
                    need(c, "GET");
                    c.send(str(general, "id").equals(str(u, "acceptedContract")) ? new JsonObject() : general);
                } else {
                    need(c, "POST");
                    if (!b.equals(str(general, "id"))) throw new Fail(404, "CONTRACT_NOT_FOUND", "No contract " + b);
                    u.addProperty(bool(c.json(), "accept") ? "acceptedContract" : "declinedContract", b);
                }
                break;
            case "cupon":
                need(c, "POST");
                JsonObject coupon = findItem(b);
                if (coupon == null) throw new Fail(404, "COUPON_NOT_FOUND", "No coupon " + b);
                if (num(coupon, "subtype") != 1 && num(coupon, "subtype") != 2) throw new Fail(400, "NOT_ACTIVATABLE", "Coupon " + b + " needs no activation");
                if (millis(coupon.get("promoValidTo")) < System.currentTimeMillis()) throw new Fail(400, "COUPON_EXPIRED", "Coupon " + b + " has expired");
                JsonArray activated = arr(u, "activated");
                if (d.equals("activate") && !contains(activated, b)) activated.add(b);
                else if (d.equals("deactivate")) activated.remove(new com.google.gson.JsonPrimitive(b));
                else if (!d.equals("activate")) throw notFound("Profile/cupon/" + b + "/" + d);
                break;
            case "giftcard":
                giftCard(c, u, b);
                break;
            default:
                throw notFound("Profile/" + a);
        }
    }

    private JsonObject loyaltyCard(String number) {
        for (JsonElement e : loyalty.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("cardnumber").getAsString().equals(number)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's card details; a user with no connected card gets no content, the app's "no card". */
    private void sendCard(Call c, JsonObject u) {
        if (str(u, "card") != null) c.send(card(u));
        else c.status = 204;
    }

    private JsonObject card(JsonObject u) {
        JsonObject r = new JsonObject();
        JsonObject card = str(u, "card") == null ? null : loyaltyCard(str(u, "card"));
        if (card != null) {
            r.add("code", card.get("cardnumber"));
            r.addProperty("cardholder", (str(card, "lastname") + " " + str(card, "firstname")).trim());
            r.add("points", price(card.get("points").getAsLong()));
            JsonObject barcode = obj("value", card.get("cardnumber"));
            barcode.addProperty("type", 1);
            r.add("barcode", barcode);
            r.addProperty("lastRead", date(System.currentTimeMillis()));
        }
        if (u.has("employeeSaldo")) r.add("employeeSaldo", u.get("employeeSaldo"));
        return r;
    }

    private void connectCard(JsonObject u, JsonObject body) {
        String number = String.valueOf(str(body, "cardNumber")).replaceAll("\\s", "");
        JsonObject card = loyaltyCard(number);
        if (card == null) throw new Fail(404, "CARD_NOT_FOUND", "No card " + number);
        long birth = millis(body.get("birthDate"));
        long expected = LocalDate.parse(str(card, "birthdate")).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        // the app sends local midnight, so any time within 14 hours of the day's start is that day
        if (str(body, "birthDate") == null || Math.abs(birth - expected) > 14 * 3_600_000L) throw new Fail(400, "BIRTH_DATE_MISMATCH", "The birth date does not match the card");
        for (JsonObject other : people.values()) {
            if (other != u && number.equals(str(other, "card"))) throw new Fail(409, "CARD_IN_USE", "The card belongs to another account");
        }
        u.addProperty("card", number);
    }

    private JsonArray friends(String me, JsonArray contacts) {
        JsonArray out = new JsonArray();
        for (JsonElement e : contacts) {
            JsonObject contact = e.getAsJsonObject();
            for (JsonObject p : people.values()) {
                if (str(p, "id").equals(me)) continue;
                boolean match = false;
                for (JsonElement phone : arr(contact, "phoneNumbers")) match |= str(p, "phone") != null && lastDigits(phone.getAsString()).equals(lastDigits(str(p, "phone")));
                for (JsonElement mail : arr(contact, "emails")) match |= mail.getAsString().trim().equalsIgnoreCase(str(p, "email"));
                if (match) {
                    JsonObject friend = person(str(p, "id"), true);
                    friend.remove("shareAccepted");
                    friend.add("contactId", contact.get("contactId"));
                    out.add(friend);
                    break;
                }
            }
        }
        return out;
    }

    private static String lastDigits(String phone) {
        String d = phone.replaceAll("\\D", "");
        return d.length() > 9 ? d.substring(d.length() - 9) : d;
    }

    private void feedback(JsonObject u, JsonObject body) {
        String message = str(body, "message") == null ? "" : str(body, "message");
        String receiptId = str(body, "receiptId");
        boolean aboutReceipt = receiptId != null && !receiptId.isEmpty();
        if (message.isBlank() && !aboutReceipt) throw new Fail(400, "EMPTY_MESSAGE", "The message is empty");
        if (aboutReceipt && findReceipt(u, receiptId) == null) throw new Fail(404, "RECEIPT_NOT_FOUND", "No receipt " + receiptId);
        JsonArray items = arr(u, "feedback");
        JsonObject item = obj("name", str(u, "name") == null ? str(body, "name") : (str(u, "name") + " " + str(u, "surname")).trim());
        item.addProperty("serialNumber", String.valueOf(items.size() + 1));
        item.addProperty("message", message.trim());
        item.addProperty("isUserMessage", true);
        item.addProperty("created", date(System.currentTimeMillis()));
        if (aboutReceipt) item.addProperty("receiptId", receiptId);
        items.add(item);
    }

    private void giftCard(Call c, JsonObject u, String serial) {
        JsonArray own = arr(u, "giftCards");
        if (c.method.equals("POST")) {
            c.send(giftCards(c.json(), u));
        } else if (c.method.equals("DELETE")) {
            for (int i = 0; i < own.size(); i++) {
                if (serial.equals(str(own.get(i).getAsJsonObject(), "serialNumber"))) {
                    own.remove(i);
                    return;
                }
            }
            throw new Fail(404, "GIFT_CARD_NOT_FOUND", "No gift card " + serial);
        } else {
            need(c, "GET");
            String request = UUID.randomUUID().toString();
            JsonArray cards = new JsonArray();
            for (JsonElement e : own) cards.add(refresh(copy(e), request));
            JsonObject r = obj("giftCards", cards);
            r.add("nfc", content.get("nfcTutorial"));
            c.send(r);
        }
    }

    /**
     * Balance and validity for the posted cards; with a user, known cards are also kept on the
     * account, and the answer is the posted cards that failed followed by the user's whole list.
     */
    private JsonObject giftCards(JsonObject body, JsonObject u) {
        String request = UUID.randomUUID().toString();
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(body, "giftCards")) {
            JsonObject card = refresh(copy(e), request);
            if (u == null || card.has("error")) {
                out.add(card);
                continue;
            }
            JsonArray own = arr(u, "giftCards");
            for (int i = own.size() - 1; i >= 0; i--) {
                if (str(own.get(i).getAsJsonObject(), "serialNumber").equals(str(card, "serialNumber"))) own.remove(i);
            }
            own.add(card);
        }
        if (u != null) for (JsonElement e : arr(u, "giftCards")) out.add(refresh(copy(e), request));
        return obj("giftCards", out);
    }

    private JsonObject refresh(JsonObject card, String request) {
        long now = System.currentTimeMillis();
        JsonObject known = null;
        for (JsonElement e : users.getAsJsonArray("giftCards")) {
            if (e.getAsJsonObject().get("serialNumber").getAsString().equals(str(card, "serialNumber"))) known = e.getAsJsonObject();
        }
        card.addProperty("requestId", request);
        card.addProperty("lastUpdated", date(now));
        card.addProperty("isCreated", false);
        card.addProperty("isDeleted", false);
        if (!card.has("created")) card.addProperty("created", date(now));
        card.remove("error");
        card.remove("cardInfo");
        card.remove("showOverlay");
        if (known == null) {
            JsonObject error = obj("code", "GIFT_CARD_NOT_FOUND");
            error.addProperty("text", "Unknown gift card");
            card.add("error", error);
        } else if (millis(known.get("blockedTill")) > now) {
            JsonObject error = obj("code", "GIFT_CARD_BLOCKED");
            error.addProperty("text", "The gift card is blocked");
            error.add("blockedTill", known.get("blockedTill"));
            card.add("error", error);
        } else {
            JsonObject info = obj("validTo", known.get("validTo"));
            info.add("balance", price(known.get("balance").getAsLong()));
            card.add("cardInfo", info);
        }
        return card;
    }

    private JsonObject inbox(JsonObject u) {
        JsonObject box = content.getAsJsonObject("inbox");
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        JsonArray my5 = new JsonArray();
        for (JsonElement e : summaries(false, u)) if (favouritesCatalog(e.getAsJsonObject())) my5.add(e);
        JsonObject favourites = obj("order", box.get("my5Order"));
        favourites.add("my5", my5);
        r.add("my5", favourites);

        Set<String> grouped = new HashSet<>();
        JsonArray groups = new JsonArray();
        for (JsonElement e : box.getAsJsonArray("couponGroups")) {
            JsonObject g = copy(e);
            JsonArray coupons = new JsonArray();
            for (JsonElement p : arr(g, "promoNumbers")) {
                grouped.add(p.getAsString());
                JsonObject coupon = findItem(p.getAsString());
                if (coupon != null && millis(coupon.get("promoValidTo")) >= now) coupons.add(personal(coupon, u));
            }
            g.remove("promoNumbers");
            g.add("cupons", coupons);
            groups.add(g);
        }
        JsonArray loose = new JsonArray();
        for (JsonElement e : box.getAsJsonArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (!grouped.contains(str(coupon, "promoNumber")) && millis(coupon.get("promoValidTo")) >= now) loose.add(personal(coupon, u));
        }
        JsonObject nonCms = obj("order", box.get("nonCmsOrder"));
        nonCms.add("title", box.get("nonCmsTitle"));
        nonCms.add("couponGroups", groups);
        nonCms.add("cupons", loose);
        r.add("nonCmsCoupons", nonCms);

        JsonArray tailored = new JsonArray();
        int limit = num(box, "tailoredLimit");
        boolean more = false;
        for (JsonElement cat : catalogs.getAsJsonArray("catalogs")) {
            if (u == null || !bool(cat.getAsJsonObject(), "isTailorMade") || !active(cat.getAsJsonObject())) continue;
            for (JsonElement category : arr(cat.getAsJsonObject(), "categories")) {
                for (JsonElement item : arr(category.getAsJsonObject(), "items")) {
                    if (tailored.size() < limit) tailored.add(personal(item.getAsJsonObject(), u));
                    else more = true;
                }
            }
        }
        JsonObject tailoredItems = obj("hasMore", more);
        tailoredItems.add("order", box.get("tailoredOrder"));
        tailoredItems.add("items", tailored);
        r.add("tailoredCatalogItems", tailoredItems);
        if (u != null && u.has("card")) r.add("superShopCoupon", content.get("superShopCoupon"));
        r.add("cmsLinkCoupons", box.get("cmsLinkCoupons"));
        r.add("cmsOtherCoupons", box.get("cmsOtherCoupons"));
        r.add("tailorMadeGreeting", obj("text", greeting(u)));
        return r;
    }

    // ---- receipts

    private JsonObject findReceipt(JsonObject u, String id) {
        for (JsonElement e : arr(u, "receipts")) {
            if (id.equals(str(e.getAsJsonObject(), "bonId")) && !bool(e.getAsJsonObject(), "hidden")) return e.getAsJsonObject();
        }
        return null;
    }

    private void receipt(Call c, String[] s) {
        JsonObject u = me(c);
        String id = seg(s, 1), action = seg(s, 2);
        if (id.isEmpty()) {
            need(c, "GET");
            List<JsonObject> visible = new ArrayList<>();
            for (JsonElement e : arr(u, "receipts")) if (!bool(e.getAsJsonObject(), "hidden")) visible.add(summary(e.getAsJsonObject()));
            visible.sort((x, y) -> Long.compare(millis(y.get("transactionTime")), millis(x.get("transactionTime"))));
            JsonArray out = new JsonArray();
            visible.forEach(out::add);
            c.send(obj("receipt", out));
            return;
        }
        JsonObject r = findReceipt(u, id);
        if (r == null) throw new Fail(404, "RECEIPT_NOT_FOUND", "No receipt " + id);
        if (action.isEmpty()) {
            need(c, "GET");
            c.bytes("application/pdf", LocalServer.pdf(receiptLines(r)));
        } else if (action.equals("favorite") && (c.method.equals("POST") || c.method.equals("DELETE"))) {
            r.addProperty("isFavorite", c.method.equals("POST"));
        } else if (action.equals("hide")) {
            need(c, "DELETE");
            r.addProperty("hidden", true);
        } else {
            throw notFound("Receipt/" + id + "/" + action);
        }
    }

    private JsonObject summary(JsonObject receipt) {
        JsonObject r = copy(receipt);
        long total = 0, saving = 0;
        for (JsonElement l : arr(r, "lines")) {
            total += num(l.getAsJsonObject(), "qty") * (long) num(l.getAsJsonObject(), "price");
            saving += num(l.getAsJsonObject(), "qty") * (long) num(l.getAsJsonObject(), "saving");
        }
        r.remove("lines");
        r.remove("hidden");
        r.add("receiptTotalAmount", price(total));
        r.add("saving", price(saving));
        return r;
    }

    private List<String> receiptLines(JsonObject receipt) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("Europe/Budapest"));
        List<String> lines = new ArrayList<>();
        lines.add(str(receipt, "shopName"));
        lines.add("Receipt " + str(receipt, "bonId") + "   " + f.format(new Date(millis(receipt.get("transactionTime")))));
        lines.add("");
        for (JsonElement e : arr(receipt, "lines")) {
            JsonObject l = e.getAsJsonObject();
            lines.add(num(l, "qty") + " x " + str(l, "name") + "   " + num(l, "qty") * num(l, "price") + " Ft");
        }
        JsonObject s = summary(receipt);
        lines.add("");
        lines.add("Total: " + s.getAsJsonObject("receiptTotalAmount").get("integer").getAsLong() + " Ft");
        lines.add("You saved: " + s.getAsJsonObject("saving").get("integer").getAsLong() + " Ft");
        return lines;
    }

    // ---- shopping lists

    private void shoppingList(Call c, String action) {
        JsonObject u = me(c);
        String id = str(u, "id");
        need(c, "POST");
        JsonObject body = c.json();
        switch (action) {
            case "":
                sync(id, arr(body, "shoppingLists"));
                JsonArray out = new JsonArray();
                for (JsonObject l : lists.values()) {
                    if (!member(l, id)) continue;
                    JsonObject list = copy(l);
                    list.addProperty("created", false);
                    list.addProperty("dirty", false);
                    list.addProperty("deleted", false);
                    list.add("deletedItems", new JsonArray());
                    out.add(list);
                }
                c.send(obj("shoppingLists", out));
                break;
            case "share":
            case "unShare":
                JsonObject list = lists.get(str(body, "shoppingListId"));
                if (list == null || !member(list, id)) throw new Fail(404, "LIST_NOT_FOUND", "No shopping list " + str(body, "shoppingListId"));
                boolean owner = id.equals(str(list.getAsJsonObject("owner"), "id"));
                for (JsonElement e : arr(body, "userIds")) {
                    String other = e.getAsString();
                    if (action.equals("unShare")) {
                        if (!owner && !other.equals(id)) throw new Fail(403, "NOT_OWNER", "Only the owner can remove others");
                        removeSubscriber(list, other);
                    } else {
                        if (!owner) throw new Fail(403, "NOT_OWNER", "Only the owner can share the list");
                        if (other.equals(id) || !people.containsKey(other)) throw new Fail(404, "USER_NOT_FOUND", "No user " + other);
                        if (!member(list, other)) list.getAsJsonArray("subscribers").add(person(other, false));
                    }
                }
                break;
            case "acceptShare":
            case "denyShare":
                for (JsonElement e : arr(body, "shoppingLists")) {
                    JsonObject l = lists.get(e.getAsString());
                    JsonObject me = null;
                    for (JsonElement s : l == null ? new JsonArray() : arr(l, "subscribers")) if (id.equals(str(s.getAsJsonObject(), "id"))) me = s.getAsJsonObject();
                    if (me == null) throw new Fail(404, "SHARE_NOT_FOUND", "List " + e.getAsString() + " is not shared with you");
                    if (action.equals("acceptShare")) me.addProperty("shareAccepted", true);
                    else removeSubscriber(l, id);
                }
                break;
            default:
                throw notFound("ShoppingList/" + action);
        }
    }

    /** Applies the client's changed lists and items to the stored lists. */
    private void sync(String me, JsonArray changed) {
        String now = date(System.currentTimeMillis());
        for (JsonElement e : changed) {
            JsonObject in = e.getAsJsonObject();
            String id = str(in, "id");
            if (id == null) throw new Fail(400, "MISSING_ID", "A shopping list has no id");
            JsonObject list = lists.get(id);
            if (list != null && !member(list, me)) throw new Fail(403, "NOT_YOUR_LIST", "Shopping list " + id + " is not yours");
            if (bool(in, "deleted")) {
                if (list != null && me.equals(str(list.getAsJsonObject("owner"), "id"))) lists.remove(id);
                else if (list != null) removeSubscriber(list, me);
                continue;
            }
            if (list == null) {
                list = obj("id", id);
                list.addProperty("originId", str(in, "originId") == null ? id : str(in, "originId"));
                list.addProperty("createdDate", str(in, "createdDate") == null ? now : str(in, "createdDate"));
                list.add("owner", person(me, true));
                list.add("subscribers", new JsonArray());
                list.add("items", new JsonArray());
                lists.put(id, list);
            }
            if (str(in, "name") != null && (bool(in, "dirty") || bool(in, "created") || str(list, "name") == null)) list.addProperty("name", str(in, "name"));
            JsonArray items = arr(list, "items");
            List<JsonElement> itemChanges = new ArrayList<>();
            arr(in, "items").forEach(itemChanges::add);
            arr(in, "deletedItems").forEach(itemChanges::add);
            for (JsonElement ie : itemChanges) {
                JsonObject item = copy(ie);
                int at = -1;
                for (int i = 0; i < items.size(); i++) if (str(items.get(i).getAsJsonObject(), "id").equals(str(item, "id"))) at = i;
                if (bool(item, "deleted")) {
                    if (at >= 0) items.remove(at);
                    continue;
                }
                item.addProperty("created", false);
                item.addProperty("dirty", false);
                item.addProperty("deleted", false);
                if (!item.has("createdDate")) item.addProperty("createdDate", now);
                if (at >= 0) items.set(at, item);
                else items.add(item);
            }
        }
    }

    private boolean member(JsonObject list, String user) {
        if (user.equals(str(list.getAsJsonObject("owner"), "id"))) return true;
        for (JsonElement s : arr(list, "subscribers")) if (user.equals(str(s.getAsJsonObject(), "id"))) return true;
        return false;
    }

    private static void removeSubscriber(JsonObject list, String user) {
        JsonArray subscribers = arr(list, "subscribers");
        for (int i = subscribers.size() - 1; i >= 0; i--) if (user.equals(str(subscribers.get(i).getAsJsonObject(), "id"))) subscribers.remove(i);
    }

    private JsonObject person(String id, boolean accepted) {
        JsonObject p = people.get(id);
        JsonObject r = obj("id", id);
        r.addProperty("name", p == null ? null : str(p, "name"));
        r.addProperty("surname", p == null ? null : str(p, "surname"));
        r.addProperty("shareAccepted", accepted);
        return r;
    }

    // ---- legacy OAuth2 (old accounts)

    private void oauth(Call c, String path) {
        need(c, "POST");
        Map<String, String> form = LocalServer.form(c.body);
        switch (path) {
            case "oauth2/token":
                if (!"refresh_token".equals(form.get("grant_type"))) throw new Fail(400, "unsupported_grant_type", "Only refresh_token is supported");
                String user = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
                if (user == null) throw new Fail(401, "invalid_grant", "Unknown refresh token");
                String access = "at-" + UUID.randomUUID(), refresh = "rt-" + UUID.randomUUID();
                accessTokens.put(access, user);
                refreshTokens.put(refresh, user);
                JsonObject r = obj("access_token", access);
                r.addProperty("token_type", "Bearer");
                r.addProperty("refresh_token", refresh);
                r.addProperty("expires_in", 3600);
                c.send(r);
                break;
            case "oauth2/token/revoke":
                accessTokens.remove(form.get("token"));
                refreshTokens.remove(form.get("token"));
                break;
            case "oauth2/exchange":
                String header = c.header("Authorization");
                String token = header == null ? "" : header.substring(header.indexOf(' ') + 1).trim();
                if (!accessTokens.containsKey(token)) throw new Fail(401, "invalid_token", "Unknown access token");
                JsonObject session = obj("sessionToken", "st-" + UUID.randomUUID());
                session.addProperty("sessionSecret", UUID.randomUUID().toString().replace("-", ""));
                session.addProperty("expires_in", 3600);
                c.send(session);
                break;
            default:
                throw notFound(path);
        }
    }

    // ---- helpers

    private JsonObject me(Call c) {
        if (c.user == null) throw new Fail(401, "UNAUTHORIZED", "Sign-in required");
        JsonObject u = people.computeIfAbsent(c.user, id -> obj("id", id));
        // the sign-in service's token the app sends along tells a new account's e-mail and names
        JsonObject account = LocalServer.jwt(c.header("Authorization"));
        if (account != null && c.user.equals(str(account, "data.spar.crmids.hu"))) {
            for (String[] claim : new String[][]{{"email", "email"}, {"firstName", "name"}, {"lastName", "surname"}}) {
                if (str(account, claim[0]) != null) u.addProperty(claim[1], str(account, claim[0]));
            }
        }
        return u;
    }

    private static void need(Call c, String method) {
        if (!c.method.equals(method)) throw new Fail(405, "METHOD_NOT_ALLOWED", c.method + " is not allowed here");
    }

    private static Fail notFound(String path) {
        return new Fail(404, "NOT_FOUND", "No such resource: " + path);
    }

    private static String seg(String[] s, int i) {
        return i < s.length ? s[i] : "";
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, value == null ? null : value.toString());
        return o;
    }

    /** The object under key, created when missing. */
    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }
}
