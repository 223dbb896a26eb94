/*
 * Binds SettingAty's title field and wires its three action views to the activity's OnClick
 * method. Each clickable view is kept in its own field so unbind can remove its listener later.
 * Clicks go through debouncing listeners, so rapid repeat taps are dropped before OnClick sees
 * them, and OnClick tells the three apart by view id.
 */
package com.example.liulei.housekeeping.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.liulei.housekeeping.R;

public class SettingAty_ViewBinding implements Unbinder {
  private SettingAty target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View view2131296925;

  private View view2131296924;

  private View view2131296926;

  @UiThread
  public SettingAty_ViewBinding(SettingAty target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAty_ViewBinding(final SettingAty target, View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // The lookup fails at bind time if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.setting_exit_tv, "method 'OnClick'");
    view2131296925 = view;
    // The debouncing listener ignores further clicks for a short time after one is handled, so a
    // double tap cannot start the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_tv, "method 'OnClick'");
    view2131296924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sign_out_tv, "method 'OnClick'");
    view2131296926 = view;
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
    SettingAty target = this.target;
    // A second unbind throws rather than running on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;

    // Removing the listeners drops their references to the activity, so the views no longer hold
    // it.
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131296924.setOnClickListener(null);
    view2131296924 = null;
    view2131296926.setOnClickListener(null);
    view2131296926 = null;
  }
}
