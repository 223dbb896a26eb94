/*
 * Binds UserInfoAty's views and wires the avatar image and the title's right-hand text to the
 * activity's onClick. These two views serve as both a field and a click target, so each is looked
 * up once as a plain view, cast to its field type, and kept in its own field for unbind. The
 * remaining three fields are plain typed lookups. unbind clears the fields and the two listeners
 * and may run only once.
 */
package com.example.liulei.housekeeping.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.liulei.housekeeping.R;

public class UserInfoAty_ViewBinding implements Unbinder {
  private UserInfoAty target;

  /**
   * Kept only so unbind can detach the avatar's click listener.
   */
  private View view2131296482;

  private View view2131296978;

  @UiThread
  public UserInfoAty_ViewBinding(UserInfoAty target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoAty_ViewBinding(final UserInfoAty target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; castView then checks that the view
    // really is an ImageView.
    view = Utils.findRequiredView(source, R.id.imageView2, "field 'avatar' and method 'onClick'");
    target.avatar = Utils.castView(view, R.id.imageView2, "field 'avatar'", ImageView.class);
    view2131296482 = view;
    // Debouncing drops rapid repeat taps, so a double tap does not open the gallery twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button is bound the same way, and its debouncing keeps a double tap from sending
    // two update requests.
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRight' and method 'onClick'");
    target.titleRight = Utils.castView(view, R.id.title_right_tv, "field 'titleRight'", TextView.class);
    view2131296978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.user_area = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'user_area'", EditText.class);
    target.user_nickname = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'user_nickname'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoAty target = this.target;
    // A second unbind throws rather than running on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.titleRight = null;
    target.title_tv = null;
    target.user_area = null;
    target.user_nickname = null;

    // Removing the listeners drops their references to the activity before the stored views are
    // released.
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
    view2131296978.setOnClickListener(null);
    view2131296978 = null;
  }
}
