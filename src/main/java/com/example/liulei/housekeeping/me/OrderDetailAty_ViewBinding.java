/*
 * Binds OrderDetailAty's annotated view fields to views found under a root view and clears them
 * again. The one-argument constructor uses the activity window's decor view as that root, and the
 * two-argument constructor does the lookups. Each lookup requires the view to exist with the
 * stated type, so a layout change that drops or retypes one of these ids fails at binding time
 * rather than later at first use.
 */
package com.example.liulei.housekeeping.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.liulei.housekeeping.R;
import com.goyourfly.multi_picture.MultiPictureView;

public class OrderDetailAty_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null state to detect a second call.
   */
  private OrderDetailAty target;

  @UiThread
  public OrderDetailAty_ViewBinding(OrderDetailAty target) {
    // The window's decor view is the root, so every id must be in the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailAty_ViewBinding(OrderDetailAty target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the id is missing or the view
    // has another type.
    target.orderNoTextView = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'orderNoTextView'", TextView.class);
    target.orderContent = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'orderContent'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.serverMan = Utils.findRequiredViewAsType(source, R.id.serverMan, "field 'serverMan'", LinearLayout.class);
    target.pj_box = Utils.findRequiredViewAsType(source, R.id.pj_box, "field 'pj_box'", LinearLayout.class);
    target.pj_conent = Utils.findRequiredViewAsType(source, R.id.pj_content, "field 'pj_conent'", TextView.class);
    target.star_light = Utils.findRequiredViewAsType(source, R.id.star_light, "field 'star_light'", TextView.class);
    target.star_dark = Utils.findRequiredViewAsType(source, R.id.star_dark, "field 'star_dark'", TextView.class);
    target.multi_image_view = Utils.findRequiredViewAsType(source, R.id.multi_image_view, "field 'multi_image_view'", MultiPictureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailAty target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be released with the window; the activity must not touch
    // these fields after unbind.
    target.orderNoTextView = null;
    target.orderContent = null;
    target.title_tv = null;
    target.serverMan = null;
    target.pj_box = null;
    target.pj_conent = null;
    target.star_light = null;
    target.star_dark = null;
    target.multi_image_view = null;
  }
}
