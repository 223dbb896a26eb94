/*
 * Keeps the login flag and the guide-seen flag in the config preferences. Both read false until
 * they are set, and the setters apply asynchronously. Each call reaches the preferences through
 * Myapplication.application, so the application's onCreate must have run.
 */
package com.example.liulei.housekeeping.Tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.liulei.housekeeping.Myapplication;

public class Config {
    private static SharedPreferences prefs() {
        return Myapplication.application.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return prefs().getBoolean("login", false);
    }

    public static void setLoginState(boolean login) {
        prefs().edit().putBoolean("login", login).apply();
    }

    //引导页是否已看过
    public static boolean isfirst() {
        return prefs().getBoolean("first", false);
    }

    public static void setfirst(boolean first) {
        prefs().edit().putBoolean("first", first).apply();
    }
}
