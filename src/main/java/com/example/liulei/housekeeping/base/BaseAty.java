/*
 * Extends the shared activity base by hiding the action bar and styling the status bar. It applies
 * the yellow title color and dark status bar text. This runs after all of BaseActivity's setup,
 * including Initialize and RequestData.
 */
package com.example.liulei.housekeeping.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.Tools.ScreenUtils;

/**
 * 带状态栏设置的activity基类
 */

public abstract class BaseAty extends BaseActivity {

    private static final String TAG = "BaseAty";

    public ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        // Needs a theme that supplies a support action bar, since getSupportActionBar returns null
        // otherwise.
        actionBar.hide();

        //状态栏使用深色字体
        ScreenUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        ScreenUtils.MIUISetStatusBarLightMode(getWindow(), true);
        // setStatusBarColor exists from API 21 and the light status bar flag from API 23, hence
        // the two separate version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_title_bg));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //返回
    public void aty_back(View view) {
        // Takes a View parameter so it fits the click handler signature; it just closes this
        // activity.
        finish();
    }
}
