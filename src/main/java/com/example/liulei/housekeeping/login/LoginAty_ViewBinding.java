/*
 * Connects LoginAty's fields to views in a root view: each view is found by id, checked for its
 * type and assigned to a field. Four of the views get debouncing click listeners that all call the
 * activity's OnClick(View), which branches on the view id. The clicked views are also kept in this
 * object so unbind can detach their listeners. unbind clears the activity's fields and listeners,
 * and it may run only once.
 */
package com.example.liulei.housekeeping.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.liulei.housekeeping.R;

public class LoginAty_ViewBinding implements Unbinder {
  private LoginAty target;

  /**
   * These are stored only so unbind can remove their listeners.
   */
  private View codeImgView;

  private View loginBtnView;

  private View getcodeView;

  private View protocolView;

  @UiThread
  public LoginAty_ViewBinding(LoginAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAty_ViewBinding(final LoginAty target, View source) {
    this.target = target;

    View view;
    // The captcha image is both a field and a click target, so it is looked up once, cast, then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.login_code_img, "field 'login_code_img' and method 'OnClick'");
    target.login_code_img = Utils.castView(view, R.id.login_code_img, "field 'login_code_img'", ImageView.class);
    codeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These views have no click handling, so they are looked up and type-checked in a single call.
    target.login_cb = Utils.findRequiredViewAsType(source, R.id.login_cb, "field 'login_cb'", CheckBox.class);
    target.login_phone_edit = Utils.findRequiredViewAsType(source, R.id.login_phone_edit, "field 'login_phone_edit'", EditText.class);
    target.login_imgcode_edit = Utils.findRequiredViewAsType(source, R.id.login_imgcode_edit, "field 'login_imgcode_edit'", EditText.class);
    target.login_code_edit = Utils.findRequiredViewAsType(source, R.id.login_code_edit, "field 'login_code_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'OnClick'");
    target.login_btn = Utils.castView(view, R.id.login_btn, "field 'login_btn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_getcode_tv, "field 'login_getcode_tv' and method 'OnClick'");
    target.login_getcode_tv = Utils.castView(view, R.id.login_getcode_tv, "field 'login_getcode_tv'", TextView.class);
    getcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The protocol text has no field in LoginAty; it is looked up only to receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.login_protocol_tv, "method 'OnClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the field before clearing means a repeated unbind finds null and throws instead of
    // running twice.
    LoginAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_code_img = null;
    target.login_cb = null;
    target.login_phone_edit = null;
    target.login_imgcode_edit = null;
    target.login_code_edit = null;
    target.login_btn = null;
    target.title_tv = null;
    target.login_getcode_tv = null;

    // Detaching the listeners stops the views from calling into the activity after unbind.
    codeImgView.setOnClickListener(null);
    codeImgView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    getcodeView.setOnClickListener(null);
    getcodeView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
