/*
 * Connects CameraAty's layout views to its fields and click handler: the three chooser rows all
 * route to onClick, and the first two are also stored in dialog_tv1 and dialog_tv2. unbind
 * reverses this by clearing the fields and detaching the listeners.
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

public class CameraAty_ViewBinding implements Unbinder {
  private CameraAty target;

  private View dialogTv1View;
  private View dialogTv2View;
  private View dialogTv3View;

  @UiThread
  public CameraAty_ViewBinding(CameraAty target) {
    // Binds against the activity's decor view, so the views must already be in its content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraAty_ViewBinding(final CameraAty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.dialog_tv1, "field 'dialog_tv1' and method 'onClick'");
    target.dialog_tv1 = Utils.castView(view, R.id.dialog_tv1, "field 'dialog_tv1'", TextView.class);
    dialogTv1View = view;
    // DebouncingOnClickListener drops repeat clicks in quick succession, so a fast double tap
    // can't launch the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_tv2, "field 'dialog_tv2' and method 'onClick'");
    target.dialog_tv2 = Utils.castView(view, R.id.dialog_tv2, "field 'dialog_tv2'", TextView.class);
    dialogTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_tv3, "method 'onClick'");
    dialogTv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraAty target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_tv1 = null;
    target.dialog_tv2 = null;

    dialogTv1View.setOnClickListener(null);
    dialogTv1View = null;
    dialogTv2View.setOnClickListener(null);
    dialogTv2View = null;
    dialogTv3View.setOnClickListener(null);
    dialogTv3View = null;
  }
}
