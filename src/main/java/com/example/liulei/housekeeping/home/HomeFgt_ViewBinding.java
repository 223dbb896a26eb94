/*
 * Looks up required child views of a root view by id, casts them to their expected types and
 * stores them in fields of a HomeFgt target. Six of those views also get click listeners that all
 * call the target's single OnClick(View), which must tell them apart by id. The constructor does
 * all the binding at once and keeps each clicked view in its own field. unbind then clears the
 * target's fields, detaches those listeners and drops the stored views. It may run only once per
 * binding.
 */
package com.example.liulei.housekeeping.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.Tools.CustomSwipeToRefresh;

public class HomeFgt_ViewBinding implements Unbinder {
  private HomeFgt target;

  /**
   * These six fields exist only so unbind can detach each listener later; the constructor sets
   * every one of them before it returns.
   */
  private View homeAddressView;

  private View homeAds02View;

  private View homeAds01View;

  private View noticeTitleView;

  private View homeSearchView;

  private View homeMoreServerView;

  @UiThread
  public HomeFgt_ViewBinding(final HomeFgt target, View source) {
    this.target = target;

    View view;
    target.home_banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'home_banner'", ConvenientBanner.class);
    target.home_icon_recy = Utils.findRequiredViewAsType(source, R.id.home_icon_recy, "field 'home_icon_recy'", RecyclerView.class);
    target.home_at_recy = Utils.findRequiredViewAsType(source, R.id.home_at_recy, "field 'home_at_recy'", RecyclerView.class);
    target.home_at_title_img = Utils.findRequiredViewAsType(source, R.id.home_at_title_img, "field 'home_at_title_img'", ImageView.class);
    target.home_at_title_tv = Utils.findRequiredViewAsType(source, R.id.home_at_title_tv, "field 'home_at_title_tv'", TextView.class);
    target.home_hot_recy = Utils.findRequiredViewAsType(source, R.id.home_hot_recy, "field 'home_hot_recy'", RecyclerView.class);
    target.home_hot_title_img = Utils.findRequiredViewAsType(source, R.id.home_hot_title_img, "field 'home_hot_title_img'", ImageView.class);
    target.home_hot_title_tv = Utils.findRequiredViewAsType(source, R.id.home_hot_title_tv, "field 'home_hot_title_tv'", TextView.class);
    target.home_gift_recy = Utils.findRequiredViewAsType(source, R.id.home_gift_recy, "field 'home_gift_recy'", RecyclerView.class);
    target.home_gift_title_img = Utils.findRequiredViewAsType(source, R.id.home_gift_title_img, "field 'home_gift_title_img'", ImageView.class);
    target.home_gift_title_tv = Utils.findRequiredViewAsType(source, R.id.home_gift_title_tv, "field 'home_gift_title_tv'", TextView.class);
    // The view goes into the local variable first because it is both cast into a target field and
    // given a listener; castView checks the type separately from the lookup.
    view = Utils.findRequiredView(source, R.id.home_address_tv, "field 'home_address_tv' and method 'OnClick'");
    target.home_address_tv = Utils.castView(view, R.id.home_address_tv, "field 'home_address_tv'", TextView.class);
    homeAddressView = view;
    // A debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches OnClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler serves every clickable view; p0 is the clicked view, so OnClick must
        // branch on p0's id.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_ads02_img, "field 'home_ads02_img' and method 'OnClick'");
    target.home_ads02_img = Utils.castView(view, R.id.home_ads02_img, "field 'home_ads02_img'", ImageView.class);
    homeAds02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_ads01_img, "field 'home_ads01_img' and method 'OnClick'");
    target.home_ads01_img = Utils.castView(view, R.id.home_ads01_img, "field 'home_ads01_img'", ImageView.class);
    homeAds01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.home_refresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'home_refresh'", CustomSwipeToRefresh.class);
    // notice_box is bound as a plain View with no cast, so any view type with this id is accepted.
    target.notice_box = Utils.findRequiredView(source, R.id.notice_box, "field 'notice_box'");
    view = Utils.findRequiredView(source, R.id.notice_title, "field 'notice_title' and method 'OnClick'");
    target.notice_title = Utils.castView(view, R.id.notice_title, "field 'notice_title'", TextView.class);
    noticeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // No target field exists for this view. The lookup is only for the click, so the view is kept
    // here alone.
    view = Utils.findRequiredView(source, R.id.home_search_img, "method 'OnClick'");
    homeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_more_server_tv, "method 'OnClick'");
    homeMoreServerView = view;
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
    // The target is copied to a local and the field is nulled before the clearing starts, so a
    // second unbind call finds null and throws instead of running twice.
    HomeFgt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields keeps the fragment from holding references to views once the
    // bindings are released.
    target.home_banner = null;
    target.home_icon_recy = null;
    target.home_at_recy = null;
    target.home_at_title_img = null;
    target.home_at_title_tv = null;
    target.home_hot_recy = null;
    target.home_hot_title_img = null;
    target.home_hot_title_tv = null;
    target.home_gift_recy = null;
    target.home_gift_title_img = null;
    target.home_gift_title_tv = null;
    target.home_address_tv = null;
    target.home_ads02_img = null;
    target.home_ads01_img = null;
    target.home_refresh = null;
    target.notice_box = null;
    target.notice_title = null;

    // The stored views cannot be null here, because the guard above lets this code run only after
    // a completed constructor.
    homeAddressView.setOnClickListener(null);
    homeAddressView = null;
    homeAds02View.setOnClickListener(null);
    homeAds02View = null;
    homeAds01View.setOnClickListener(null);
    homeAds01View = null;
    noticeTitleView.setOnClickListener(null);
    noticeTitleView = null;
    homeSearchView.setOnClickListener(null);
    homeSearchView = null;
    homeMoreServerView.setOnClickListener(null);
    homeMoreServerView = null;
  }
}
