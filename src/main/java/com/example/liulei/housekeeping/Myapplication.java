/*
 * Holds the process-wide application instance, the registered WeChat API object and the user info
 * map. The map is loaded from the userInfo preferences at startup and written back whenever it is
 * replaced.
 */
package com.example.liulei.housekeeping;

import android.app.Application;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class Myapplication extends Application {
    public static Myapplication application;
    public static IWXAPI wxApi;
    private Map<String, String> userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that static helpers reading Myapplication.application work once onCreate
        // has run.
        application = this;
        // Copies every stored entry; the values are cast to strings without a check.
        userInfo = new HashMap<>((Map<String, String>) prefs().getAll());
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.app_id), true);
        wxApi.registerApp(getString(R.string.app_id));
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("userInfo", MODE_PRIVATE);
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    //保存用户信息
    public void setUserInfo(Map<String, String> userInfo) {
        // The caller's map becomes the live map, so later changes to it show in getUserInfo but
        // are stored only on the next setUserInfo call.
        this.userInfo = userInfo;
        // Clearing first drops keys that are missing from the new map; apply writes
        // asynchronously.
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<String, String> e : userInfo.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }
}
