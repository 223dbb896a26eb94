/*
 * Looks up title_tv, order_pager and order_tab in MyOrderAty's view tree, casting each to its
 * declared type, and unbind clears them again; no click handlers are involved.
 */
package com.example.liulei.housekeeping.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.liulei.housekeeping.R;

public class MyOrderAty_ViewBinding implements Unbinder {
  private MyOrderAty target;

  @UiThread
  public MyOrderAty_ViewBinding(MyOrderAty target) {
    // Uses the decor view, so the content layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderAty_ViewBinding(MyOrderAty target, View source) {
    this.target = target;

    // A missing id or wrong view type throws, naming the field in the message.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.order_pager = Utils.findRequiredViewAsType(source, R.id.order_pager, "field 'order_pager'", ViewPager.class);
    target.order_tab = Utils.findRequiredViewAsType(source, R.id.order_tab, "field 'order_tab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderAty target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.order_pager = null;
    target.order_tab = null;
  }
}
