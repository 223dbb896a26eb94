/*
 * Sends form-encoded GET or POST requests to paths under the server base URL and hands each reply
 * back on the main thread. A public entry point encodes the parameter map, send runs the
 * connection on a shared cached thread pool and reads the whole body as UTF-8, and deliver parses
 * it as JSON and posts the outcome through a main-looper Handler. A parsed reply whose code field
 * equals SUCCESS goes to onComplete with its data field, and any other parsed reply goes to
 * onError with the raw body. A failed connection or an unparsable body becomes a local error body
 * with code -1.
 */
package com.example.liulei.housekeeping.HttpUtils;

import android.os.Handler;
import android.os.Looper;

import com.example.liulei.housekeeping.Myapplication;
import com.example.liulei.housekeeping.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Requests to the server (R.string.server_url): off the main thread, answered on it. */
public class HttpUtils {
    /** The code of a successful reply. */
    public static final String SUCCESS = "1";
    /**
     * A cached pool hands each request an idle or a new thread, so concurrent calls do not queue
     * behind each other and may finish in any order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Both listener callbacks run through this handler, so callers may touch views in onComplete
     * and onError.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Same path as geturl, except that the encoded parameters travel in the request body instead
     * of the query string.
     */
    public static void PostMapurl(String url, Map<String, String> params, ApiListener listener) {
        send(url, "POST", encode(params), listener);
    }

    public static void geturl(String url, Map<String, String> params, ApiListener listener) {
        send(url, "GET", encode(params), listener);
    }

    /**
     * url is relative: it is appended to the base URL, which is read on the calling thread before
     * the task is queued.
     */
    private static void send(final String url, final String method, final String form, final ApiListener listener) {
        final String base = Myapplication.application.getString(R.string.server_url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // GET adds the encoded form after '?' only when the form is non-empty; e.g.
                    // path a/b with {id=5} becomes base + a/b?id=5.
                    HttpURLConnection conn = (HttpURLConnection) new URL(base + url
                            + ("GET".equals(method) && !form.isEmpty() ? "?" + form : "")).openConnection();
                    conn.setRequestMethod(method);
                    // The connect limit is 10 s and the read limit is 30 s; a timeout throws and
                    // is reported like any other network failure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    // POST writes the same encoding as the body, declared as UTF-8 form data.
                    if ("POST".equals(method)) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    // A status of 400 or above makes getInputStream throw, so such replies end as
                    // the -1 error rather than reaching onError with the server's body.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                    in.close();
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    // null marks any failure for deliver.
                    body = null;
                }
                deliver(url, body, listener);
            }
        });
    }

    private static void deliver(final String url, final String body, final ApiListener listener) {
        // Parsing runs on the worker thread; a body that is not a JSON object leaves reply null
        // and is reported like a network failure.
        JSONObject reply = null;
        try {
            reply = body == null ? null : new JSONObject(body);
        } catch (Exception ignored) {
        }
        final JSONObject json = reply;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (json == null) {
                    // The synthetic body has the same {code,msg} shape as server errors, so the
                    // listener can read both in one way.
                    listener.onError(url, "{\"code\":\"-1\",\"msg\":\"网络错误，请稍后重试\"}");
                } else if (SUCCESS.equals(json.optString("code"))) {
                    // optString gives the data value as text: a nested object or array comes back
                    // as its JSON text, and a missing one as an empty string.
                    listener.onComplete(url, json.optString("data"));
                } else {
                    // Non-success replies pass the unparsed body, so the listener reads code and
                    // msg from it itself.
                    listener.onError(url, body);
                }
            }
        });
    }

    /**
     * Joins key=value pairs with '&' in the map's iteration order and URL-encodes both sides as
     * UTF-8; e.g. q="a b" then n="1" gives q=a+b&n=1. A null map gives an empty string, which adds
     * no query and sends an empty POST body.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this checked exception is only rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
