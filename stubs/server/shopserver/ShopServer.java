// Stand-in for the app's shop backend: the HTTP server, its routing, request parsing and web pages.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class ShopServer {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    // An error answer: HTTP status plus a JSON body {errorCode, message, code}.
    public static class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String message, String code) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public static ApiError err(int status, String message) {
        return new ApiError(status, message, "");
    }

    public static ApiError err(int status, String message, String code) {
        return new ApiError(status, message, code);
    }

    // Builds a JSON object from key, value pairs.
    public static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    public class Req {
        public String method, path;
        public final Map<String, String> vars = new HashMap<>();
        public final Map<String, List<String>> query = new HashMap<>(), form = new HashMap<>();
        public final Map<String, Store.Upload> files = new HashMap<>();
        public JsonElement json;
        public String token = "", currency = "CNY", version = "", branch = "-1";
        public Store.User user;

        public String p(String key) {
            List<String> v = form.containsKey(key) ? form.get(key) : query.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String s(String key) {
            String v = p(key);
            return v == null ? "" : v.trim();
        }

        // The field, or def when the request leaves it out.
        public String s(String key, String def) {
            return p(key) == null ? def : s(key);
        }

        public List<String> list(String key) {
            List<String> v = form.get(key);
            return v == null ? new ArrayList<>() : v;
        }

        public int i(String key, int def) {
            String v = p(key);
            if (v == null || v.trim().isEmpty() || v.equals("null")) return def;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw err(422, "参数错误: " + key);
            }
        }

        public double d(String key, double def) {
            String v = p(key);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw err(422, "参数错误: " + key);
            }
        }

        public int var(String key) {
            try {
                return Integer.parseInt(vars.get(key));
            } catch (NumberFormatException e) {
                throw err(404, "未找到");
            }
        }

        // The signed-in user, or 401 for a guest token.
        public Store.User need() {
            if (user == null) throw err(401, "请先登录");
            return user;
        }

        // Cart and checkout owner: the user, else the guest token.
        public String owner() {
            return user != null ? "u" + user.customer_id : "g" + token;
        }

        public String money(double v) {
            return ShopServer.this.money(v, currency);
        }

        public String img(String path) {
            return ShopServer.this.img(path);
        }
    }

    private static class Route {
        String method;
        String[] parts;
        Handler handler;
    }

    public final Store store;
    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    // The last code "sent" per phone number and per e-mail address, for tests to read.
    public final Map<String, String> lastSms = new HashMap<>();
    public final Map<String, String> lastEmail = new HashMap<>();
    // The card gateway's charge: declined unless a test sets it paid.
    public boolean stripeChargePaid;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer http;
    private String base = "";

    public ShopServer() {
        store = Store.load();
        AccountApi.register(this);
        CatalogApi.register(this);
        OrderApi.register(this);
        MeApi.register(this);
        OrderApi.seedOrders(this);
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.base = "http://127.0.0.1:" + s.getPort();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    // serverIP for the app (the API lives under v1/).
    public String getBaseUrl() {
        return base + "/v1/";
    }

    // webUrl for the app. Pages live under a path, so the app's "webUrl + /index.php" links
    // ("/web//index.php") stay paths rather than reading as a host.
    public String getWebUrl() {
        return base + "/web/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer s = start(port);
        System.out.println("Shop server at " + s.getBaseUrl() + " (web pages at " + s.getWebUrl() + ")");
    }

    // ---- hooks for tests (what the shop's staff would do) ----

    public synchronized void shipOrder(int orderId) {
        OrderApi.ship(this, store.order(orderId));
    }

    public synchronized void markPaid(int orderId) {
        OrderApi.paid(this, store.order(orderId));
    }

    public synchronized void approveEntity(String telephone) {
        Store.User u = store.userByPhone(telephone);
        if (u != null && u.entity != null) u.entity.status = "approved";
    }

    // ---- routing ----

    public void on(String method, String pattern, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.parts = pattern.split("/");
        r.handler = handler;
        routes.add(r);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.startsWith("/v1/")) {
                api(ex, path.substring(4));
            } else if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", image(path.substring(8)));
            } else if (path.startsWith("/files/")) {
                Store.Upload u;
                synchronized (this) {
                    u = store.uploads.get(path.substring(7));
                }
                if (u == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, u.contentType, u.bytes);
            } else {
                Map<String, List<String>> q = new HashMap<>();
                parseQuery(ex.getRequestURI().getRawQuery(), q);
                String html;
                synchronized (this) {
                    html = Pages.page(this, q);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", ("{\"errorCode\":500,\"message\":\"" + e + "\",\"code\":\"\"}").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        String[] parts = path.split("/");
        Route found = null;
        Req r = new Req();
        int best = -1;
        // The route with the most literal segments wins ("carts/select" before "carts/{id}").
        for (Route route : routes) {
            if (!route.method.equals(method) || route.parts.length != parts.length) continue;
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String want = route.parts[i];
                if (want.startsWith("{")) vars.put(want.substring(1, want.length() - 1), URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
                else ok = want.equals(parts[i]);
            }
            if (ok && parts.length - vars.size() > best) {
                best = parts.length - vars.size();
                found = route;
                r.vars.clear();
                r.vars.putAll(vars);
            }
        }
        Object result;
        int status = 200;
        if (found == null) {
            result = m("errorCode", 404, "message", "接口不存在: " + method + " " + path, "code", "");
            status = 404;
        } else {
            readRequest(ex, r);
            synchronized (this) {
                try {
                    Integer uid = store.sessions.get(r.token);
                    r.user = uid == null ? null : store.users.get(uid);
                    result = found.handler.handle(r);
                    if (result instanceof Map) {
                        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) result;
                        map.putIfAbsent("errorCode", 200);
                        map.putIfAbsent("message", "success");
                        map.putIfAbsent("code", "");
                    }
                } catch (ApiError e) {
                    status = e.status;
                    result = m("errorCode", e.status, "message", e.getMessage(), "code", e.code);
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    result = m("errorCode", 500, "message", String.valueOf(e), "code", "");
                }
            }
        }
        send(ex, status, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private void readRequest(HttpExchange ex, Req r) throws IOException {
        String token = ex.getRequestHeaders().getFirst("access-token");
        r.token = token == null ? "" : token;
        String currency = ex.getRequestHeaders().getFirst("currency");
        if (currency != null && !currency.isEmpty()) r.currency = currency;
        String version = ex.getRequestHeaders().getFirst("version");
        if (version != null) r.version = version;
        String branch = ex.getRequestHeaders().getFirst("branch-id");
        if (branch != null) r.branch = branch;
        parseQuery(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.form);
        } else if (type.startsWith("application/json")) {
            r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), body, r);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void parseQuery(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    // Splits a multipart body into its parts; file parts become uploads keyed by part name.
    private void parseMultipart(String boundary, byte[] body, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = between(head, "name=\"", "\"");
            String filename = between(head, "filename=\"", "\"");
            if (filename != null) {
                Store.Upload u = new Store.Upload();
                u.name = filename;
                u.bytes = data;
                String ct = between(head + "\r\n", "Content-Type: ", "\r\n");
                u.contentType = filename.endsWith(".mp4") ? "video/mp4" : filename.endsWith(".png") ? "image/png"
                        : ct == null || ct.startsWith("multipart") ? "application/octet-stream" : ct.trim();
                r.files.put(name, u);
            } else if (name != null) {
                r.form.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) return null;
        int j = s.indexOf(b, i + a.length());
        return j < 0 ? null : s.substring(i + a.length(), j);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- formatting and media ----

    public String money(double v, String currency) {
        String symbol = "¥";
        double rate = 1;
        for (JsonObject c : store.seed.currencies) {
            if (c.get("code").getAsString().equals(currency)) {
                symbol = c.get("symbol").getAsString();
                rate = c.get("rate").getAsDouble();
            }
        }
        return symbol + String.format(Locale.US, "%.2f", v * rate);
    }

    // Seed image names become URLs this server answers.
    public String img(String name) {
        if (name == null || name.isEmpty()) return "";
        if (name.startsWith("http")) return name;
        return base + "/images/" + name;
    }

    public String fileUrl(String code) {
        return base + "/files/" + code;
    }

    // A small square PNG whose colour follows the name.
    private synchronized byte[] image(String name) throws IOException {
        byte[] cached = images.get(name);
        if (cached != null) return cached;
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(0x808080 | (name.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }
}
