package stubs.vsp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the operator's VSP/EDS server, which can't be had here (stubs/README.md).
 *
 * A small HTTP server on the loopback address that answers the requests the app's control
 * classes send (model/vsp/control, model/gw/control, model/ads/control, the caches in
 * sdk/access): the EDS login route, login and authentication, profiles, devices, channels and
 * their guide, VOD, subjects, search, favourites, bookmarks, locks, reminders, recordings,
 * playback and download rights, subscriptions, ads and the home launcher file. Request bodies are read as the app writes
 * them (JSON, key case ignored); answers carry "result": {"retCode", "retMsg"} and the nodes of
 * model/vsp/node. State is kept per subscriber and profile in memory (Store) over a catalogue
 * loaded from vsp-catalog.json. Billing answers unpaid: nothing is ever bought.
 *
 * Start: {@code new VspServer(0).start()} in a test, or main with a port (0 picks a free one);
 * the EDS address to give the app is {@link #edsUrl()}.
 */
public final class VspServer {

    static final String SUCCESS = "000000000";
    /** The session is missing or has timed out (BaseControl, OTTApplication). */
    static final String SESSION_TIMEOUT = "125023001";
    /** Wrong password (LoginHandler INCORRECT_PASSWORD, CheckPassword, purchase). */
    static final String WRONG_PASSWORD = "157021009";
    static final String SUSPENDED = "157021003";
    static final String DEFAULT_PASSWORD = "157021017";
    static final String DEVICE_LIMIT = "157022007";
    /** Unknown or offline VOD (VODDetailActivity). */
    static final String NO_VOD = "144020012";
    /** Unknown channel (handlePlayChannelError). */
    static final String NO_CHANNEL = "146021000";
    static final String CHANNEL_NOT_SUBSCRIBED = "146021006";
    static final String LOCKED = "146021007";
    static final String PARENTAL = "146021008";
    static final String VOD_NOT_SUBSCRIBED = "144020008";
    /** Any other unknown id, and billing: payment is always refused. */
    static final String NOT_FOUND = "125021003";
    static final String UNPAID = "155020001";
    /** The SDK licence (AuthenticateSDKLicense): this stand-in, like any licence server here, always refuses. */
    static final String LICENSE_REFUSED = "125023010";

    /** Interfaces answered without a session. */
    private static final Set<String> OPEN = Set.of("LoginRoute", "Login", "Authenticate", "QueryPrivacyStatement",
            "CreateSubscriber", "SendSMS", "GetAdv", "Report");

    /** What a session that still has to give up a device may do. */
    private static final Set<String> DEVICE_REPLACE = Set.of("ReplaceDevice", "QueryDeviceList", "Logout");

    final Store store;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();

    /** One interface of the server. */
    interface Handler {
        ObjectNode handle(Call call);
    }

    /** An error answer: the app reads the code from result.retCode. */
    static class Fail extends RuntimeException {
        final String code;
        /** Fields the error answer carries besides the result. */
        final ObjectNode extra;

        Fail(String code, String message) {
            this(code, message, null);
        }

        Fail(String code, String message, ObjectNode extra) {
            super(message);
            this.code = code;
            this.extra = extra;
        }
    }

    /** One request: its interface name, query, JSON body (keys in lower case) and session. */
    static final class Call {
        final String name;
        final Map<String, String> query;
        final JsonNode body;
        /** The body with the app's own key case, for nodes the server keeps as the app wrote them. */
        final JsonNode raw;
        final Store.Session session;
        /** A session that this call opened: its id goes back in a JSESSIONID cookie. */
        Store.Session opened;

        Call(String name, Map<String, String> query, JsonNode raw, Store.Session session) {
            this.name = name;
            this.query = query;
            this.raw = raw;
            this.body = lower(raw);
            this.session = session;
        }

        /** The app-written node under the first of the keys present, whatever the key's case. */
        JsonNode raw(String... keys) {
            for (String key : keys) {
                for (Iterator<Map.Entry<String, JsonNode>> it = raw.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> e = it.next();
                    if (e.getKey().equalsIgnoreCase(key)) {
                        return e.getValue();
                    }
                }
            }
            return null;
        }

        List<JsonNode> rawList(String... keys) {
            List<JsonNode> out = new ArrayList<>();
            JsonNode v = raw(keys);
            if (v != null) {
                v.forEach(out::add);
            }
            return out;
        }

        Store.Profile profile() {
            return session.profile;
        }

        /** The first non-empty value among the keys: request classes name some fields either way. */
        String s(String... keys) {
            for (String key : keys) {
                if (!text(body, key).isEmpty()) {
                    return text(body, key);
                }
            }
            return "";
        }

        JsonNode n(String... keys) {
            for (String key : keys) {
                if (!body.path(key.toLowerCase()).isMissingNode()) {
                    return body.path(key.toLowerCase());
                }
            }
            return body.path(keys[0].toLowerCase());
        }

        List<String> list(String... keys) {
            for (String key : keys) {
                if (!texts(body, key).isEmpty()) {
                    return texts(body, key);
                }
            }
            return new ArrayList<>();
        }

        int i(String key, int def) {
            return num(body, key, def);
        }
    }

    public VspServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", this::serve);
        AccountApi.register(this);
        ContentApi.register(this);
        PersonalApi.register(this);
        RecordingApi.register(this);
        VoiceApi.register(this);
    }

    public VspServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The EDS address for the app's server setting; the VSP address comes back from LoginRoute. */
    public String edsUrl() {
        return store.base + "/EDS/V3/LoginRoute";
    }

    public static void main(String[] args) throws IOException {
        VspServer server = new VspServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("VSP stand-in on port " + server.port() + ", EDS address " + server.edsUrl());
    }

    void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    static ObjectNode ok() {
        ObjectNode n = Store.JSON.createObjectNode();
        n.putObject("result").put("retCode", SUCCESS).put("retMsg", "success");
        return n;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/") || path.startsWith("/img/") || path.startsWith("/web/")) {
                serveFile(ex, path);
                return;
            }
            if (path.startsWith("/launcher/")) {
                synchronized (store) {
                    send(ex, 200, "application/json;charset=UTF-8", Store.JSON.writeValueAsBytes(ContentApi.launcher(store, path.split("/")[2])));
                }
                return;
            }
            if (path.startsWith("/UPGRADE/")) {
                // The upgrade server's answer: the app release on offer, one key=value a line.
                StringBuilder release = new StringBuilder();
                store.data.path("appRelease").fields().forEachRemaining(e -> release.append(e.getKey()).append('=')
                        .append(e.getValue().asText().replace("{base}", store.base)).append('\n'));
                send(ex, 200, "text/plain", release.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/EDS") || path.equals("/")) {
                name = "LoginRoute";
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            JsonNode body = raw.length == 0 ? Store.JSON.createObjectNode() : Store.JSON.readTree(raw);
            ObjectNode answer;
            Store.Session session = session(ex);
            Handler handler = handlers.get(name);
            Call call = new Call(name, query(ex), body, session);
            try {
                if (handler == null) {
                    send(ex, 404, "text/plain", ("No such interface: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if ((session == null || session.pendingDeviceReplace && !DEVICE_REPLACE.contains(name)) && !OPEN.contains(name)) {
                    throw new Fail(SESSION_TIMEOUT, "session timed out");
                }
                synchronized (store) {
                    answer = handler.handle(call);
                }
            } catch (Fail f) {
                answer = f.extra == null ? Store.JSON.createObjectNode() : f.extra;
                answer.putObject("result").put("retCode", f.code).put("retMsg", f.getMessage());
            }
            if (call.opened != null) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.opened.id + "; Path=/");
            }
            send(ex, 200, "application/json;charset=UTF-8", Store.JSON.writeValueAsBytes(answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Play URLs, posters and web pages point here: a short playlist, a plain image, a page. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/img/")) {
            BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x204060 + (path.hashCode() & 0x3f3f3f);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 9; y++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else if (path.startsWith("/web/")) {
            send(ex, 200, "text/html", ("<html><body>" + path.substring(5) + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            String m3u8 = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + path.substring(path.lastIndexOf('/') + 1)
                    + ".ts\n#EXT-X-ENDLIST\n";
            send(ex, 200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Store.Session session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().getOrDefault("Cookie", List.of());
        synchronized (store) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] kv = cookie.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("JSESSIONID") && store.sessions.containsKey(kv[1])) {
                        return store.sessions.get(kv[1]);
                    }
                }
            }
        }
        return null;
    }

    Store.Session newSession(Store.Subscriber sub, Store.Profile profile, String deviceId) {
        Store.Session s = new Store.Session();
        s.id = UUID.randomUUID().toString().replace("-", "");
        s.csrfToken = UUID.randomUUID().toString();
        s.subscriber = sub;
        s.profile = profile;
        s.deviceId = deviceId;
        store.sessions.put(s.id, s);
        return s;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    /** Copies a request tree with every object key in lower case, so "channelID" and "channelId" agree. */
    static JsonNode lower(JsonNode n) {
        if (n.isObject()) {
            ObjectNode o = JsonNodeFactory.instance.objectNode();
            for (Iterator<Map.Entry<String, JsonNode>> it = n.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                o.set(e.getKey().toLowerCase(), lower(e.getValue()));
            }
            return o;
        }
        if (n.isArray()) {
            ArrayNode a = JsonNodeFactory.instance.arrayNode();
            n.forEach(x -> a.add(lower(x)));
            return a;
        }
        return n;
    }

    static String text(JsonNode n, String key) {
        JsonNode v = n.path(key.toLowerCase());
        return v.isValueNode() ? v.asText() : "";
    }

    static List<String> texts(JsonNode n, String key) {
        List<String> out = new ArrayList<>();
        JsonNode v = n.path(key.toLowerCase());
        if (v.isArray()) {
            v.forEach(x -> out.add(x.asText()));
        } else if (v.isValueNode() && !v.asText().isEmpty()) {
            out.add(v.asText());
        }
        return out;
    }

    static int num(JsonNode n, String key, int def) {
        String v = text(n, key);
        try {
            return v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Puts one page of items and their total under the given name. */
    static ObjectNode paged(ObjectNode answer, String name, List<? extends JsonNode> items, int offset, int count) {
        answer.put("total", String.valueOf(items.size()));
        answer.set(name, Store.array(Store.page(items, offset, count)));
        return answer;
    }
}
