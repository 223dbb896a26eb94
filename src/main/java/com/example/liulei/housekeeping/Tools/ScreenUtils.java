/*
 * Screen metric helpers, plus two status-bar switches that reach vendor window fields and methods
 * by reflection and return false when the device lacks them.
 */
package com.example.liulei.housekeeping.Tools;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; e.g. 3 dp at
        // density 2.75 is 8.25, which gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //魅族状态栏深色字体，非Flyme返回false
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field flag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            flag.setAccessible(true);
            flags.setAccessible(true);
            int bit = flag.getInt(null);
            int value = flags.getInt(lp);
            // Sets or clears only the dark-icon bit and leaves the other vendor flags as they
            // were.
            flags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            // Any missing field or refused access ends here.
            return false;
        }
    }

    //小米状态栏深色字体，非MIUI返回false
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        try {
            int flag = Class.forName("android.view.MiuiWindowManager$LayoutParams")
                    .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            // Passes the flag as the second argument, and as the first argument either the flag or
            // 0, depending on the requested mode.
            window.getClass().getMethod("setExtraFlags", int.class, int.class)
                    .invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
