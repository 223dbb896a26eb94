/*
 * Runs a login screen with three inputs: phone number, SMS code and image captcha. The login
 * button is enabled only while all three are non-empty. Requesting a code checks the phone number
 * and sends an SMS request, and a successful reply starts a 60-second countdown that blocks
 * re-requests. Logging in checks the typed captcha against the one generated by CodeUtils and
 * requires the agreement box to be checked before sending the request. On a successful login reply
 * the token and phone go into the stored user info, the login flag is set, and the activity
 * finishes with RESULT_OK.
 */
package com.example.liulei.housekeeping.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.Tools.CodeUtils;
import com.example.liulei.housekeeping.Tools.Config;
import com.example.liulei.housekeeping.Tools.PhoneUtils;
import com.example.liulei.housekeeping.Tools.ProtocolConst;
import com.example.liulei.housekeeping.base.BaseAty;
import com.example.liulei.housekeeping.http.Index;

import java.util.Map;

public class LoginAty extends BaseAty {

    /**
     * These fields are public so LoginAty_ViewBinding can assign them; they are null until binding
     * runs.
     */
    @BindView(R.id.login_code_img)
    public ImageView login_code_img;
    @BindView(R.id.login_cb)
    public CheckBox login_cb;
    @BindView(R.id.login_phone_edit)
    public EditText login_phone_edit;
    @BindView(R.id.login_code_edit)
    public EditText login_code_edit;
    @BindView(R.id.login_imgcode_edit)
    public EditText login_imgcode_edit;
    @BindView(R.id.title_tv)
    public TextView title_tv;
    @BindView(R.id.login_btn)
    public Button login_btn;
    @BindView(R.id.login_getcode_tv)
    public TextView login_getcode_tv;

    /**
     * Created in Initialize. The activity passes itself to each Index request, and onComplete
     * tells the replies apart by their protocol string.
     */
    private Index index;

    /**
     * Created on the first successful SMS reply and reused after that.
     */
    private MyCount myCount;

    @Override
    protected int GetLayoutResId() {
        return R.layout.aty_login;
    }

    @Override
    protected void RequestData() {

    }

    @Override
    protected void Initialize() {
        index = new Index();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads the bound view fields, so they must already be set by the time super.onCreate
        // returns.
        init();
    }

    public void init() {
        title_tv.setText("登录");
        // The agreement box starts checked, so login goes through unless the user unchecks it.
        login_cb.setChecked(true);
        // The CodeUtils singleton remembers the code behind this bitmap, and the login check
        // compares against that code.
        login_code_img.setImageBitmap(CodeUtils.getInstance().createBitmap());
        // Each of the three watchers tests its own new text plus the other two fields. For
        // example, a filled phone and SMS code with an empty captcha leaves the button disabled.
        // Until the first edit, the button keeps whatever state the layout gives it.
        login_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s is used for this field because it holds the text after the change.
                if (getImgCode().isEmpty() || getPhone().isEmpty() || s.toString().isEmpty()) {
                    login_btn.setEnabled(false);
                } else {
                    login_btn.setEnabled(true);
                }
            }
        });
        login_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getImgCode().isEmpty() || getCode().isEmpty() || s.toString().isEmpty()) {
                    login_btn.setEnabled(false);
                } else {
                    login_btn.setEnabled(true);
                }
            }
        });

        login_imgcode_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getCode().isEmpty() || getPhone().isEmpty() || s.toString().isEmpty()) {
                    login_btn.setEnabled(false);
                } else {
                    login_btn.setEnabled(true);
                }
            }
        });
    }

    @OnClick({R.id.login_getcode_tv, R.id.login_code_img, R.id.login_protocol_tv, R.id.login_btn})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.login_code_img:
                // Tapping the image creates a new code, so a captcha typed for the previous image
                // stops matching.
                login_code_img.setImageBitmap(CodeUtils.getInstance().createBitmap());
                break;
            case R.id.login_getcode_tv:
                // The checks run in order, empty first and then format; each failure shows a toast
                // and returns before any request is sent.
                if (getPhone().isEmpty()) {
                    showToast("请填写手机号");
                    return;
                }
                if (!PhoneUtils.isPhoneNumber(getPhone())) {
                    showToast("手机号格式有误！");
                    return;
                }
                showProgressDialog();
                index.Sendsms(getPhone(), this);
                break;
            case R.id.login_btn:
                // Any view attached to the window provides a usable token for hiding the soft
                // keyboard.
                hideInput(login_getcode_tv);
                // String.equals is exact and case-sensitive, so the typed captcha must match
                // character for character.
                if (!getImgCode().equals(CodeUtils.getInstance().getCode())) {
                    showToast("图片验证码错误");
                    return;
                }
                if (login_cb.isChecked()) {
                    showProgressDialog();
                    index.denglu(getPhone(), getCode(), this);
                } else {
                    showToast("您尚未同意来人协议");
                }
                break;
            case R.id.login_protocol_tv:
                // The protocol screen is started without waiting for a result, so the checkbox
                // state does not change.
                startActivity(new Intent(this, com.example.liulei.housekeeping.login.ProtocolAty.class));
                break;
        }
    }

    public String getImgCode() {
        return login_imgcode_edit.getText().toString();
    }

    public String getCode() {
        return login_code_edit.getText().toString();
    }

    public String getPhone() {
        return login_phone_edit.getText().toString();
    }

    @Override
    public void onComplete(String protocol, String data) {
        super.onComplete(protocol, data);
        if (protocol.contains(ProtocolConst.denglu)) {
            // The existing user-info map gets the reply data as the token and the phone read from
            // the field at reply time, then is saved back.
            Map<String, String> map = application.getUserInfo();
            map.put("token", data);
            map.put("phone", getPhone());
            application.setUserInfo(map);
            Config.setLoginState(true);
            // A caller that started this activity for a result receives RESULT_OK to learn that
            // login succeeded.
            setResult(RESULT_OK);
            finish();
        } else if (protocol.contains(ProtocolConst.Sendsms)) {
            if (myCount == null) {
                // 60000 ms with 1000 ms ticks; each tick shows the whole seconds left, so 45300 ms
                // displays as 45.
                myCount = new MyCount(60000, 1000);
            }
            // Calling start on the reused timer runs the countdown again from the full 60 seconds.
            myCount.start();
        }
    }

    @Override
    public void onError(String protocol, String data) {
        super.onError(protocol, data);
    }

    private void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the label after the activity is destroyed.
        if (myCount != null) myCount.cancel();
    }

    /**
     * A non-static inner class, so its callbacks can reach the activity's bound label directly.
     */
    final class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            login_getcode_tv.setText(millisUntilFinished / 1000 + "s后重新获取");
            login_getcode_tv.setTextColor(Color.RED);
            // The label stays disabled while the countdown runs, which blocks another SMS request
            // until onFinish enables it again.
            login_getcode_tv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            login_getcode_tv.setText("获取验证码");
            login_getcode_tv.setTextColor(Color.BLACK);
            login_getcode_tv.setEnabled(true);
        }
    }


}
