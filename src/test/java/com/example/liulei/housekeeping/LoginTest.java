/*
 * Drives the login screen under Robolectric against a local test backend, then calls the HttpUtils
 * request layer directly to check what the server answers. TestSupport starts or reuses that
 * backend and exposes its store, and the assertions read SMS codes and tokens straight from it.
 * The call helper turns an asynchronous ApiListener callback into a three-slot array so assertions
 * can follow in line. The click helper idles the main looper after each tap so posted UI work has
 * run before the next check.
 */
package com.example.liulei.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.liulei.housekeeping.HttpUtils.ApiListener;
import com.example.liulei.housekeeping.HttpUtils.HttpUtils;
import com.example.liulei.housekeeping.Tools.CodeUtils;
import com.example.liulei.housekeeping.Tools.Config;
import com.example.liulei.housekeeping.Tools.ProtocolConst;
import com.example.liulei.housekeeping.http.Index;
import com.example.liulei.housekeeping.http.User;
import com.example.liulei.housekeeping.login.LoginAty;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Logging in through LoginAty, and the HttpUtils and sign rules every request rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    @Test
    public void loginWithSmsCodeKeptAfterRestart() throws Exception {
        // Each test uses its own phone number so accounts in the shared backend store don't
        // collide between tests.
        String phone = "13100000001";
        TestSupport.backend();
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        TextView getCode = login.login_getcode_tv;
        // With the phone field still empty, the first tap is rejected on the device with a toast,
        // before any request is made.
        click(getCode);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        login.login_phone_edit.setText(phone);
        click(getCode);
        // Once the request is accepted, the button becomes a countdown label with this suffix and
        // is disabled, so a second code can't be asked for mid-countdown.
        TestSupport.await(() -> getCode.getText().toString().endsWith("s后重新获取"));
        assertFalse(getCode.isEnabled());
        TestSupport.show(login, "login_countdown");
        // The SMS code is read from the backend store rather than received as a message.
        String sms = TestSupport.backend.store.smsCodes.get(phone);

        // The image code is checked on the device against CodeUtils, so a wrong image code fails
        // at once even when the SMS code is right.
        login.login_imgcode_edit.setText("x");
        login.login_code_edit.setText(sms);
        click(login.login_btn);
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        login.login_imgcode_edit.setText(CodeUtils.getInstance().getCode());
        // With the image code right, a wrong SMS code reaches the server, so its toast arrives
        // asynchronously and has to be awaited.
        login.login_code_edit.setText("12345");
        click(login.login_btn);
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        login.login_code_edit.setText(sms);
        click(login.login_btn);
        TestSupport.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Running the application's onCreate again reloads the saved user info, which shows the
        // token and phone were persisted and not only held in memory.
        RuntimeEnvironment.getApplication().onCreate();
        Map<String, String> kept = Myapplication.application.getUserInfo();
        assertEquals(TestSupport.backend.store.byPhone.get(phone).token, kept.get("token"));
        assertEquals(phone, kept.get("phone"));
        assertTrue(Config.isLogin());
    }

    @Test
    public void httpUtilsRepliesAndServerSign() throws Exception {
        String phone = "13100000002";
        TestSupport.loginAs(phone);
        // r holds status, url and body; on success the url handed back equals the protocol
        // constant.
        String[] r = call(l -> new User().userInfo(l));
        assertEquals("ok", r[0]);
        assertEquals(ProtocolConst.userInfo, r[1]);
        assertEquals("", new JSONObject(r[2]).getString("nickname"));
        // tokencheck returns the token the server holds, and it is written back into user info so
        // later signed requests carry it.
        r = call(l -> new Index().tokencheck(l));
        assertEquals(TestSupport.backend.store.byPhone.get(phone).token, r[2]);
        Myapplication.application.getUserInfo().put("token", r[2]);
        r = call(l -> new Index().citylist(l));
        assertTrue(new JSONArray(r[2]).length() > 0);

        // A wrong SMS code arrives through onError, and the server's JSON body is still passed
        // along.
        r = call(l -> new Index().denglu(phone, "1", l));
        assertEquals("err " + ProtocolConst.denglu, r[0] + " " + r[1]);
        assertEquals("验证码错误", new JSONObject(r[2]).getString("msg"));
        // A hand-built map with sign "0" shows the server recomputes the signature rather than
        // only checking that the field is there.
        Map<String, String> forged = new HashMap<>();
        forged.put("appid", "app123456");
        forged.put("once", "12345");
        forged.put("sign", "0");
        forged.put("token", Myapplication.application.getUserInfo().get("token"));
        r = call(l -> HttpUtils.PostMapurl(ProtocolConst.useraccount, forged, l));
        assertEquals("签名错误", new JSONObject(r[2]).getString("msg"));
        // A properly signed request with an unknown token gets code -8, which is distinct from the
        // signature error.
        Myapplication.application.getUserInfo().put("token", "bad");
        r = call(l -> new User().useraccount(l));
        assertEquals(-8, new JSONObject(r[2]).getInt("code"));

        // With the backend stopped, the connection failure comes back through onError with code
        // "-1".
        TestSupport.backend.stop();
        try {
            r = call(l -> new Index().citylist(l));
            assertEquals("err", r[0]);
            assertEquals("-1", new JSONObject(r[2]).getString("code"));
        } finally {
            TestSupport.backend = null;
            TestSupport.backend();
        }
    }

    /**
     * Runs one request and waits until either callback has filled r[0] with "ok" or "err"; r[1]
     * gets the url and r[2] the body. The listener writes into the captured array because a lambda
     * can't assign a local variable.
     */
    private static String[] call(Consumer<ApiListener> request) {
        String[] r = new String[3];
        request.accept(new ApiListener() {
            @Override
            public void onComplete(String url, String data) {
                r[0] = "ok";
                r[1] = url;
                r[2] = data;
            }

            @Override
            public void onError(String url, String body) {
                r[0] = "err";
                r[1] = url;
                r[2] = body;
            }
        });
        TestSupport.await(() -> r[0] != null);
        return r;
    }

    /**
     * performClick may only post work to the main thread; idling the main looper runs it, so
     * toasts and view changes are in place for the next assertion.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
