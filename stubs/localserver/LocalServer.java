// Local replacement for the servers the app talks to: the main REST service (service_url,
// http://127.0.0.1:18080/), the loyalty service (supershop_service_url, /supershop/), the HCE SDK's
// card server (LoyaltyTokenHelper.API_URL, /hce/) and the placeholder images their data names (/img/<name>.png). State is kept in memory and seeded afresh
// from the JSON files in stubs/data on every start.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class LocalServer {
    public static final int PORT = 18080;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern RELATIVE = Pattern.compile("@([+-]\\d+)(?: (\\d\\d):(\\d\\d))?");

    private final HttpServer http;
    private final ExecutorService pool;

    private LocalServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    public static LocalServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        JsonObject loyaltyData = load("loyalty.json", base);
        MainService main = new MainService(load("catalogs.json", base), load("shops.json", base),
                load("content.json", base), load("users.json", base), loyaltyData);
        LoyaltyService loyalty = new LoyaltyService(loyaltyData);
        HceService hce = new HceService(loyaltyData);
        // One lock is shared by the three services, so the four pool threads never serve two data
        // requests at once; only the generated images are made outside it.
        Object lock = new Object();
        http.createContext("/", ex -> handle(ex, main, loyalty, hce, lock));
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        return new LocalServer(http, pool);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Local server listening on http://127.0.0.1:" + port + "/ (data: " + dataDir() + ")");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex, MainService main, LoyaltyService loyalty, HceService hce, Object lock) {
        try {
            Call c = new Call(ex);
            try {
                if (c.path.startsWith("/img/") && c.path.endsWith(".png")) {
                    c.bytes("image/png", png(c.path.substring(5, c.path.length() - 4)));
                } else if (c.path.startsWith("/supershop/") && !c.path.equals("/supershop/coupon")) {
                    synchronized (lock) {
                        loyalty.handle(c, c.path.substring("/supershop/".length()));
                    }
                } else if (c.path.startsWith("/hce/")) {
                    synchronized (lock) {
                        hce.handle(c, c.path.substring("/hce/".length()));
                    }
                } else {
                    synchronized (lock) {
                        main.handle(c, c.path.substring(1));
                    }
                }
            } catch (Fail f) {
                c.status = f.status;
                JsonObject e = new JsonObject();
                e.addProperty("errorCode", f.code);
                e.addProperty("message", f.getMessage());
                // The requestId is only the current nanoTime in hex and is not recorded anywhere.
                e.addProperty("requestId", Long.toHexString(System.nanoTime()));
                c.send(e);
            } catch (RuntimeException e) {
                e.printStackTrace();
                c.status = 500;
                c.send(error("SERVER_ERROR", String.valueOf(e)));
            }
            SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
            http.setTimeZone(TimeZone.getTimeZone("UTC"));
            ex.getResponseHeaders().set("Date", http.format(new Date()));
            if (c.out.length > 0) ex.getResponseHeaders().set("Content-Type", c.type);
            ex.sendResponseHeaders(c.status, c.out.length == 0 ? -1 : c.out.length);
            if (c.out.length > 0) ex.getResponseBody().write(c.out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** One request and the answer being built for it. */
    static final class Call {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        final String body;
        final String user;
        final boolean expired;
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out = new byte[0];

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            query = form(ex.getRequestURI().getRawQuery());
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject jwt = jwt(header("SP-Authorization-JWT"));
            String sub = jwt != null && jwt.has("sub") ? jwt.get("sub").getAsString() : null;
            user = sub == null || sub.isEmpty() ? null : sub;
            // A request without a readable token, or with an empty sub, gets a null user rather
            // than a refusal. A token counts as expired only when its exp is more than 60 seconds
            // in the past, and a token with no exp never expires here.
            expired = user != null && jwt.has("exp") && jwt.get("exp").getAsLong() * 1000 < System.currentTimeMillis() - 60_000;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "INVALID_BODY", "Body is not a JSON object");
            }
        }

        void send(JsonElement e) {
            type = "application/json; charset=utf-8";
            out = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
        }

        void bytes(String contentType, byte[] data) {
            type = contentType;
            out = data;
        }
    }

    /** A failure answered in the main service's ApiErrorResponse form. */
    static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static JsonObject error(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("errorCode", code);
        e.addProperty("message", message);
        return e;
    }

    static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            map.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Payload of a "Bearer header.payload.signature" token; the signature is the app's and is not checked. */
    static JsonObject jwt(String header) {
        if (header == null) return null;
        String[] parts = header.replaceFirst("^Bearer\\s+", "").trim().split("\\.");
        if (parts.length < 2) return null;
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Reads dates the way the app writes them (GsonDateAdapter); -1 when absent or unreadable. */
    static long millis(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return -1;
        String s = e.getAsString().replaceAll("Z$", "+0000");
        SimpleDateFormat f = new SimpleDateFormat(s.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSSZ" : "yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(s).getTime();
        } catch (ParseException ex) {
            return -1;
        }
    }

    static JsonObject price(long amount) {
        JsonObject p = new JsonObject();
        p.addProperty("integer", Math.abs(amount));
        // The fraction is always 0, so every price is a whole amount. For example, price(-250)
        // gives integer 250, fraction 0 and isNegative true.
        p.addProperty("fraction", 0);
        p.addProperty("isNegative", amount < 0);
        return p;
    }

    static JsonObject copy(JsonElement e) {
        return e.deepCopy().getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static Path dataDir() {
        String prop = System.getProperty("localserver.data");
        if (prop != null) return Paths.get(prop);
        try {
            for (Path p = Paths.get(LocalServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()); p != null; p = p.getParent()) {
                if (Files.isDirectory(p.resolve("stubs/data"))) return p.resolve("stubs/data");
            }
        } catch (Exception ignored) {
            // fall back to the working directory
        }
        return Paths.get("stubs", "data");
    }

    /** Reads a data file; "@-3" / "@+2 14:30" become dates relative to today, "img:x" and "url:x" this server's URLs. */
    static JsonObject load(String name, String base) throws IOException {
        return resolve(JsonParser.parseString(Files.readString(dataDir().resolve(name))), null, base).getAsJsonObject();
    }

    private static JsonElement resolve(JsonElement e, String key, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue(), en.getKey(), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i), key, base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = RELATIVE.matcher(s);
            if (m.matches()) {
                long ms = LocalDate.now(ZoneOffset.UTC).plusDays(Long.parseLong(m.group(1))).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
                if (m.group(2) != null) ms += (Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 60_000;
                // "datetime" keys get epoch seconds, "start" and "end" keys get "yyyy.MM.dd."
                // text, and any other key gets date() text. For example, "@+2 14:30" under
                // "datetime" is midnight UTC two days ahead plus 870 minutes, divided down to
                // seconds.
                if ("datetime".equals(key)) return new JsonPrimitive(ms / 1000);
                if ("start".equals(key) || "end".equals(key)) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd.", Locale.ENGLISH);
                    f.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return new JsonPrimitive(f.format(new Date(ms)));
                }
                return new JsonPrimitive(date(ms));
            }
            if (s.startsWith("img:")) return new JsonPrimitive(base + "img/" + s.substring(4) + ".png");
            if (s.startsWith("url:")) return new JsonPrimitive(base + s.substring(4));
        }
        return e;
    }

    /** A 240x160 PNG in one colour taken from the name. */
    static byte[] png(String name) throws IOException {
        // The colour comes from the name's hashCode. Each channel is masked with 0x9f and raised
        // by 64, so it stays between 64 and 223, and the same name always gives the same colour.
        int w = 240, h = 160, rgb = name.hashCode();
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (64 + ((rgb >> 16) & 0x9f));
            row[2 + x * 3] = (byte) (64 + ((rgb >> 8) & 0x9f));
            row[3 + x * 3] = (byte) (64 + (rgb & 0x9f));
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF showing the given lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 790 Td 16 TL\n");
        for (String l : lines) {
            // Characters outside Latin-1 become "?", since the font uses WinAnsiEncoding and the
            // stream is written as ISO-8859-1.
            text.append('(').append(l.replaceAll("[^\\x20-\\x7e\\u00a0-\\u00ff]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        byte[] stream = text.toString().getBytes(StandardCharsets.ISO_8859_1);
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>");
        objects.add("<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.ISO_8859_1) + "\nendstream");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            // Character counts serve as byte offsets in the xref table, which holds only because
            // every character here is a single ISO-8859-1 byte.
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
