/*
 * Wires MeFgt's layout: stores the header in me_re_top and attaches a click listener to each of
 * the nine menu views, all routing to Onclick, which tells them apart by view id. Each listener
 * view is also kept in its own field so unbind can detach it. There is no constructor taking only
 * the fragment, so the caller must supply the fragment's root view as source.
 */
package com.example.liulei.housekeeping.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.liulei.housekeeping.R;

public class MeFgt_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private MeFgt target;

  private View meHpImgView;
  private View meAddressTvView;
  private View meCollectTvView;
  private View meSettingTvView;
  private View meHelpTvView;
  private View meMyorderTvView;
  private View meCouponTvView;
  private View meChangeDataTvView;
  private View meMemberTvView;

  /**
   * source must already contain every bound id; a missing one makes findRequiredView throw with
   * the field or method named in its message.
   */
  @UiThread
  public MeFgt_ViewBinding(final MeFgt target, View source) {
    this.target = target;

    View view;
    // Only me_re_top becomes a field; the menu views are looked up just to attach listeners.
    target.me_re_top = Utils.findRequiredViewAsType(source, R.id.me_re_top, "field 'me_re_top'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.me_hp_img, "method 'Onclick'");
    meHpImgView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap starts
    // only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_address_tv, "method 'Onclick'");
    meAddressTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_collect_tv, "method 'Onclick'");
    meCollectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_setting_tv, "method 'Onclick'");
    meSettingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_help_tv, "method 'Onclick'");
    meHelpTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_myorder_tv, "method 'Onclick'");
    meMyorderTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_coupon_tv, "method 'Onclick'");
    meCouponTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_change_data_tv, "method 'Onclick'");
    meChangeDataTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_member_tv, "method 'Onclick'");
    meMemberTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFgt target = this.target;
    // Throws on a second call because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's field so it no longer holds the view after unbind.
    target.me_re_top = null;

    // Listeners are removed so the views stop referencing the fragment through the anonymous
    // listeners, then the fields are cleared.
    meHpImgView.setOnClickListener(null);
    meHpImgView = null;
    meAddressTvView.setOnClickListener(null);
    meAddressTvView = null;
    meCollectTvView.setOnClickListener(null);
    meCollectTvView = null;
    meSettingTvView.setOnClickListener(null);
    meSettingTvView = null;
    meHelpTvView.setOnClickListener(null);
    meHelpTvView = null;
    meMyorderTvView.setOnClickListener(null);
    meMyorderTvView = null;
    meCouponTvView.setOnClickListener(null);
    meCouponTvView = null;
    meChangeDataTvView.setOnClickListener(null);
    meChangeDataTvView = null;
    meMemberTvView.setOnClickListener(null);
    meMemberTvView = null;
  }
}
