package com.example.liulei.housekeeping;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.example.liulei.housekeeping.HttpUtils.ApiListener;
import com.example.liulei.housekeeping.HttpUtils.HttpUtils;
import com.example.liulei.housekeeping.Tools.Config;
import com.example.liulei.housekeeping.Tools.MD5;
import com.example.liulei.housekeeping.http.Index;

import housekeeping.server.Backend;
import housekeeping.server.Store;

/** Shared by the tests: the backend replacement on the app's port, waiting for replies, screenshots. */
public final class TestSupport {
    public static Backend backend;

    private TestSupport() {
    }

    /** The backend replacement, started once per JVM on the port the app's server_url names. */
    public static Backend backend() throws Exception {
        // ButterKnife takes no click until a runnable it posts has run: one left queued by an earlier test would block it.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        if (backend == null) {
            try {
                backend = Backend.start(8088, "stubs/server/seed.json");
            } catch (BindException e) {
                throw new IllegalStateException("port 8088 is taken: stop the server started by hand", e);
            }
        }
        return backend;
    }

    /** Sends a request and waits: {data, null} or {null, error body}. */
    public static String[] call(Consumer<ApiListener> request) {
        String[] r = new String[2];
        request.accept(new ApiListener() {
            @Override
            public void onComplete(String url, String data) {
                r[0] = data;
            }

            @Override
            public void onError(String url, String body) {
                r[1] = body;
            }
        });
        await(() -> r[0] != null || r[1] != null);
        return r;
    }

    /** The payment provider's paid notice for an order or recharge id (the billing stand-ins never send it). */
    public static String[] payNotice(String id) {
        Map<String, String> p = new HashMap<>();
        p.put("orderid", id);
        p.put("once", "2024");
        p.put("sign", MD5.INSTANCE.getBase2("2024", id));
        return call(l -> HttpUtils.PostMapurl("/api/paynotify/", p, l));
    }

    /** Logs PHONE in through the app's own requests (SMS code read off the server), as LoginAty stores it. */
    public static Store.User loginAs(String phone) throws Exception {
        backend();
        assertNull(call(l -> new Index().Sendsms(phone, l))[1]);
        String token = call(l -> new Index().denglu(phone, backend.store.smsCodes.get(phone), l))[0];
        Map<String, String> info = Myapplication.application.getUserInfo();
        info.put("token", token);
        info.put("phone", phone);
        Myapplication.application.setUserInfo(info);
        Config.setLoginState(true);
        return backend.store.byPhone.get(phone);
    }

    /** Runs the main looper until the condition holds (replies arrive from worker threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending replies arrive for a while, then returns. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Saves target/screens/NAME.png of the activity and prints the texts it shows; returns them. */
    public static String show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        StringBuilder texts = new StringBuilder();
        collect(decor, texts);
        System.out.println("[" + name + "] " + texts);
        return texts.toString();
    }

    private static void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
