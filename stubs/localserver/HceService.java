// Local replacement for the HCE SDK's card server (LoyaltyTokenHelper.API_URL, /hce/): registerDevice
// takes the device identifier in plain JSON and answers with a fresh AES key for that device; every
// later call comes with the Device-Identifier header, its body encrypted with that key and Base64
// encoded (AES/ECB/PKCS5Padding, as MainInterceptor does), and is answered the same way. activateToken
// turns the phone card the loyalty service made on requestHceCard into a token of the device, with
// the two records the card-emulation service hands to the till; tokenList lists the device's tokens.
// Failures answer {"error": <TokenError code>}.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static localserver.LocalServer.Call;
import static localserver.LocalServer.Fail;
import static localserver.LocalServer.arr;
import static localserver.LocalServer.str;

final class HceService {
    private final JsonObject loyalty;
    private final SecureRandom random = new SecureRandom();
    /** device identifier -> its key and tokens */
    private final Map<String, Device> devices = new HashMap<>();

    private static final class Device {
        byte[] key;
        final JsonArray tokens = new JsonArray();
    }

    HceService(JsonObject loyalty) {
        this.loyalty = loyalty;
    }

    void handle(Call c, String endpoint) {
        if (!c.method.equals("POST")) throw new Fail(405, "METHOD_NOT_ALLOWED", "Method not allowed");
        if (endpoint.equals("registerDevice")) {
            String id = str(c.json(), "deviceIdentifier");
            if (id == null || id.isBlank()) throw new Fail(400, "INVALID_BODY", "No device identifier");
            Device device = devices.computeIfAbsent(id, k -> new Device());
            device.key = new byte[16];
            random.nextBytes(device.key);
            JsonObject r = new JsonObject();
            r.addProperty("key", Base64.getEncoder().encodeToString(device.key));
            c.send(r);
            return;
        }
        String id = c.header("Device-Identifier");
        Device device = id == null ? null : devices.get(id);
        if (device == null) {
            c.status = 401;
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE, device.key, Base64.getDecoder().decode(c.body.trim())),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (GeneralSecurityException | RuntimeException e) {
            c.status = 400;
            return;
        }
        JsonElement answer;
        switch (endpoint) {
            case "activateToken":
                answer = activate(c, id, device, request);
                break;
            case "tokenList":
                answer = device.tokens;
                break;
            default:
                c.status = 404;
                answer = error("TK-00");
        }
        try {
            c.bytes("text/plain; charset=utf-8", Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, device.key,
                    LocalServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live phone card of the account with that e-mail, checked against the code mailed when it was requested. */
    private JsonElement activate(Call c, String deviceId, Device device, JsonObject request) {
        String email = String.valueOf(str(request, "email")).trim();
        for (JsonElement e : loyalty.getAsJsonArray("cards")) {
            JsonObject owner = e.getAsJsonObject();
            if (!email.equalsIgnoreCase(str(owner, "email"))) continue;
            for (JsonElement h : arr(owner, "hceCards")) {
                JsonObject hce = h.getAsJsonObject();
                if (!"E".equals(str(hce, "status"))) continue;
                if (hce.has("device")) {
                    c.status = 409;
                    return error("TK-003");
                }
                if (!(str(request, "challenge") + str(request, "keyChange")).equals(str(hce, "activationCode"))) {
                    c.status = 403;
                    return error("TK-002");
                }
                hce.addProperty("device", deviceId);
                String number = str(hce, "cardnumber");
                JsonObject token = new JsonObject();
                token.add("customerFirstName", owner.get("firstname"));
                token.add("customerLastName", owner.get("lastname"));
                token.add("customerEmail", owner.get("email"));
                token.addProperty("loyaltyNumber", number);
                token.addProperty("hceDefault", device.tokens.size() == 0);
                // EMV-style records: the card number (BCD, padded with F) and the holder's name
                token.addProperty("record1", tlv("5A", (number.length() % 2 == 0 ? number : number + "F")));
                String name = Normalizer.normalize(str(owner, "lastname") + " " + str(owner, "firstname"), Normalizer.Form.NFD)
                        .replaceAll("[^\\x20-\\x7e]", "").trim().toUpperCase(Locale.ROOT);
                StringBuilder hex = new StringBuilder();
                for (byte b : name.substring(0, Math.min(26, name.length())).getBytes(StandardCharsets.US_ASCII)) hex.append(String.format("%02X", b));
                token.addProperty("record2", tlv("5F20", hex.toString()));
                device.tokens.add(token);
                return token;
            }
        }
        c.status = 403;
        return error("TK-001");
    }

    private static String tlv(String tag, String valueHex) {
        return tag + String.format("%02X", valueHex.length() / 2) + valueHex;
    }

    private static JsonObject error(String code) {
        JsonObject e = new JsonObject();
        e.addProperty("error", code);
        return e;
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
