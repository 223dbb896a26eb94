/*
 * Backend replacement: a small working stand-in for the app's server, on the JDK's built-in HTTP server,
 * listening on loopback. Envelope {"code":..,"msg":"..","data":..}; code 1 is success, -8 not logged in.
 * Routes are the ProtocolConst paths "/api/<name>/"; the areas register theirs in Account, Catalog,
 * Orders and Wallet. State lives in memory (Store), seeded from seed.json beside this file.
 * Any other path is a picture: one a user uploaded, else a placeholder PNG under pictures/ beside the seed.
 */
package housekeeping.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    public static final int OK = 1;

    public interface Handler { Object handle(Req r) throws ApiException, org.json.JSONException; }

    /** The field (or fields joined) a request's sign covers. */
    public interface Signed { String of(Req r); }

    private static class Route {
        final Signed signed; final boolean base2; final Handler handler;
        Route(Signed signed, boolean base2, Handler handler) { this.signed = signed; this.base2 = base2; this.handler = handler; }
    }

    public final Store store;
    private final HttpServer http;
    private final Path pictures;
    private final Map<String, Route> routes = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Backend b = start(Integer.getInteger("server.port", 8088), System.getProperty("server.seed", "stubs/server/seed.json"));
        System.out.println("backend listening on 127.0.0.1:" + b.port());
    }

    public static Backend start(int port, String seedPath) throws IOException {
        return new Backend(port, new Store(seedPath), Paths.get(seedPath).resolveSibling("pictures"));
    }

    private Backend(int port, Store store, Path pictures) throws IOException {
        this.store = store;
        this.pictures = pictures.toAbsolutePath().normalize();
        Account.register(this);
        Catalog.register(this);
        Orders.register(this);
        Wallet.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::serve);
        http.createContext("/", this::picture);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** An unsigned GET endpoint. */
    public void get(String name, Handler h) { routes.put(name, new Route(null, false, h)); }

    /** A POST signed with MD5.getBase2(once, signed). */
    public void post(String name, Signed signed, Handler h) { routes.put(name, new Route(signed, true, h)); }

    /** A POST signed with MD5.getBase(once, signed) (Sendsms, denglu). */
    public void postBase(String name, Signed signed, Handler h) { routes.put(name, new Route(signed, false, h)); }

    private void serve(HttpExchange ex) throws IOException {
        JSONObject out = new JSONObject();
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.replaceAll("^/api/|/$", "");
            Route route = routes.get(name);
            if (route == null) throw new ApiException(404, "接口不存在");
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            Req req = new Req(store, params);
            if (route.signed != null) {
                String once = req.get("once");
                String expected = route.base2 ? getBase2(once, route.signed.of(req)) : getBase(once, route.signed.of(req));
                if (once.isEmpty() || !expected.equals(req.get("sign"))) throw new ApiException(-2, "签名错误");
            }
            Object data;
            synchronized (store) {
                data = route.handler.handle(req);
            }
            out.put("code", OK).put("msg", "成功").put("data", data == null ? JSONObject.NULL : data);
        } catch (ApiException e) {
            putError(out, e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            putError(out, 500, "服务器错误");
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** GET of a picture path: an upload (kept as a data URI) or a placeholder file; 404 for anything else. */
    private void picture(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String upload = null;
        synchronized (store) {
            for (Store.User u : store.byPhone.values()) if (u.files.containsKey(path)) upload = u.files.get(path);
        }
        Path file = pictures.resolve(path).normalize();
        byte[] body = upload != null ? Base64.getMimeDecoder().decode(upload.substring(upload.indexOf(',') + 1))
                : file.startsWith(pictures) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static void putError(JSONObject out, int code, String msg) {
        try {
            out.put("code", code).put("msg", msg);
        } catch (org.json.JSONException ignored) {
        }
    }

    static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** The same signs as the app's Tools.MD5. */
    static String getBase(String once, String data) { return md5(once + data + "app123456"); }

    static String getBase2(String once, String data) { return md5("app123456" + once + data); }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
