/*
 * Settings screen with three actions: sign out, open SetPhoneAty, or open AboutAty. Sign-out only
 * clears the stored login flag and keeps the screen open; finish then reports RESULT_OK to the
 * caller whenever the user is logged out.
 */
package com.example.liulei.housekeeping.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.Tools.Config;
import com.example.liulei.housekeeping.base.BaseAty;

public class SettingAty extends BaseAty {


    @BindView(R.id.title_tv)
    public TextView title_tv;

    @Override
    protected int GetLayoutResId() {
        return R.layout.aty_setting;
    }

    @Override
    protected void Initialize() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here after super.onCreate instead of in Initialize, so title_tv must already be
        // bound by then.
        title_tv.setText("设置");
    }

    @Override
    protected void RequestData() {

    }

    @OnClick({R.id.setting_sign_out_tv ,R.id.setting_exit_tv ,R.id.setting_about_tv})
    public void OnClick(View view) {

        switch(view.getId()) {

            case R.id.setting_sign_out_tv:

                showToast("退出登录");
                // Only the stored flag changes; the screen stays open, and the finish override
                // later turns this state into RESULT_OK.
                Config.setLoginState(false);
                break;

            case R.id.setting_exit_tv:
                // The exit entry opens SetPhoneAty rather than closing the app.
                startActivity(new Intent(SettingAty.this, SetPhoneAty.class));
                break;

            case R.id.setting_about_tv:
                startActivity(new Intent(SettingAty.this, AboutAty.class));
                break;
        }
    }


    @Override
    public void finish() {

        // RESULT_OK is returned only when the user is logged out at finish time, however the
        // screen is closed.
        if (!Config.isLogin())
            setResult(RESULT_OK);
        super.finish();
    }
}
