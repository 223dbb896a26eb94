/*
 * Robolectric tests that drive the order screens, booking, rating, reviews and favourite
 * servicemen against the store reached through TestSupport.backend, then check both the widgets
 * and the store's records. Each test logs in with its own phone number, so records from one test
 * do not show up in another. The helpers build state through the app's own User requests: buy
 * creates an order, book schedules it, served moves its time into the past and rate reviews it.
 * Screen checks go through tab, rows and text, which lay out RecyclerViews by hand so that their
 * rows exist to read and click. The field u holds the logged-in user's store record.
 */
package com.example.liulei.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.liulei.housekeeping.HttpUtils.ApiListener;
import com.example.liulei.housekeeping.Tools.Base64BitmapUtil;
import com.example.liulei.housekeeping.Tools.SelectPicUtil;
import com.example.liulei.housekeeping.Tools.Tools;
import com.example.liulei.housekeeping.http.User;
import com.example.liulei.housekeeping.me.AddressAty;
import com.example.liulei.housekeeping.me.CollectAty;
import com.example.liulei.housekeeping.me.EvadetailsAty;
import com.example.liulei.housekeeping.me.MyOrderAty;
import com.example.liulei.housekeeping.me.OrderDetailAty;
import com.example.liulei.housekeeping.me.ToEvaAty;
import com.example.liulei.housekeeping.me.ToMakeAty;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import housekeeping.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders, booking, rating, reviews and favourite servicemen, through their screens on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest {
    /**
     * Store record of the user logged in by login; each test sets it first, and the tests read and
     * change its orders and servermen directly to arrange or check state.
     */
    private Store.User u;

    /**
     * Orders from the helpers: an unpaid 42, three paid parents (21, 32, 41), one booking waiting
     * for service, one served but not rated and one rated, so tabs 0 to 4 expect 1, 3, 1, 1 and 1
     * rows.
     */
    @Test
    public void tabsListOrdersByStatusAndPullReloads() throws Exception {
        login("13500000001");
        buy("42", false);
        book(buy("21", true), day(2, "08:00"));
        served("32", day(2, "10:00"));
        rate(served("41", day(2, "12:00")));
        MyOrderAty a = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        String[] names = {"维修3次卡", "水电维修", "空调清洗", "钟点保姆", "水电维修"};
        int[] counts = {1, 3, 1, 1, 1};
        // Only the first row of each tab is checked; the store keeps the newest order first, so it
        // is the most recent matching order.
        for (int t = 0; t < 5; t++) assertTrue(text(tab(a, t, counts[t]).get(0)).contains(names[t]));
        assertTrue(text(tab(a, 2, 1).get(0)).contains("待服务时间：" + day(2, "08:00")));
        assertTrue(text(tab(a, 1, 3).get(0)).contains("预约数量：1/1"));
        // Selecting tab 0 again makes sure its page exists before the new unpaid order is added,
        // so the pull below reloads a list already on screen.
        tab(a, 0, 1);
        buy("12", false);
        pull(a, 0);
        // After the pull, tab 0 has two unpaid rows and the newer goods 12 order comes first.
        List<View> r = tab(a, 0, 2);
        assertTrue(text(r.get(0)).contains("保洁4次卡"));
        TestSupport.show(a, "orders_tabs");
        // A pull on each other tab has to reload the same rows, so the counts stay as before.
        for (int t = 1; t < 5; t++) {
            pull(a, t);
            tab(a, t, counts[t]);
        }
    }

    @Test
    public void cancelUnpaidOrder() throws Exception {
        login("13500000002");
        String id = buy("42", false);
        MyOrderAty a = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        tab(a, 0, 1).get(0).findViewById(R.id.item_payment_cancel).performClick();
        // The cancel request runs asynchronously, so the test waits for the success toast before
        // it checks the list and the store.
        TestSupport.await(() -> "取消成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rows(page(a, 0)).size());
        // Cancelling deletes the order from the store rather than changing its status.
        assertTrue(u.orders.stream().noneMatch(o -> o.optString("id").equals(id)));
    }

    @Test
    public void orderDetailShowsOrderServicemanAndReview() throws Exception {
        login("13500000003");
        // served sets servertime to 2000-01-01 08:00, which is the time the detail screen has to
        // show.
        JSONObject o = served("11", day(2, "16:00"));
        rate(o, photo());
        MyOrderAty a = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        tab(a, 4, 1).get(0).findViewById(R.id.item_payment_detail).performClick();
        OrderDetailAty d = Robolectric.buildActivity(OrderDetailAty.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The order id fills textView3 only once the detail request has answered.
        TestSupport.await(() -> text(d, R.id.textView3).length() > 0);
        assertEquals(o.getString("id"), text(d, R.id.textView3));
        String info = text(d, R.id.textView4);
        for (String s : new String[]{"上海市浦东新区世纪大道1号", u.phone, "2000-01-01 08:00", "日常保洁\t1小时", "订单金额 : 100元"}) {
            assertTrue(info, info.contains(s));
        }
        JSONObject man = man(o);
        assertTrue(text(d.findViewById(R.id.serverMan)).contains("姓名:" + man.getString("realname") + " 电话:" + man.getString("phone")));
        // Tapping textView7 has to start a tel: intent for the serviceman's phone.
        d.findViewById(R.id.textView7).performClick();
        assertEquals("tel:" + man.getString("phone"), shadowOf(d).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.pj_box).getVisibility());
        // text joins the visible TextViews in pj_box, each followed by "|", so the review content
        // and both star strings appear in order.
        assertEquals("很干净|★★★★|★|", text(d.findViewById(R.id.pj_box)));
        // rate sent a single photo, so the review shows a single image.
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.multi_image_view)).getChildCount());
        TestSupport.show(d, "orders_detail");
    }

    @Test
    public void bookPaidOrder() throws Exception {
        login("13500000004");
        String id = buy("11", true);
        MyOrderAty a = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        // Tapping the book button starts ToMakeAty only after a request, so the test waits for a
        // started activity.
        tab(a, 1, 1).get(0).findViewById(R.id.item_reserved_tv).performClick();
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        ToMakeAty m = Robolectric.buildActivity(ToMakeAty.class, open).setup().get();
        // Day 1 offers six slots, which the seed lists as 08:00 to 18:00 two hours apart.
        TestSupport.await(() -> rows(m.findViewById(R.id.tomake_recy_time)).size() == 6);
        String shown = TestSupport.show(m, "orders_book");
        assertTrue(shown, shown.contains("日常保洁 | 数量：1 | 张三 | 默认 | 上海市上海市浦东新区世纪大道1号 | 90m²"));
        assertEquals("日常保洁|50.0元/小时|深度保洁|80.0元/小时|开荒保洁|100.0元/小时|", text(m.findViewById(R.id.tomake_recy)));
        View ok = m.findViewById(R.id.tomake_order_btn);
        ok.performClick();
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        // Slot 5 of day 1 is picked, then the seed is cut to its first four slots before day 2 is
        // loaded.
        slots(m, 1).get(5).performClick();
        JSONObject seed = TestSupport.backend.store.seed;
        JSONArray all = seed.getJSONArray("slots");
        JSONArray four = new JSONArray();
        for (int i = 0; i < 4; i++) four.put(all.get(i));
        seed.put("slots", four);
        // The seed is shared by every test, so the finally block puts all slots back even when an
        // assertion fails.
        try {
            assertEquals(4, slots(m, 2).size());
            ok.performClick();
            // After the switch to day 2, the day 1 choice no longer counts and the same toast
            // appears.
            assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
            // Slot 3 of the four left is 14:00, which the booked row has to show below.
            slots(m, 2).get(3).performClick();
            ok.performClick();
            TestSupport.await(m::isFinishing);
        } finally {
            seed.put("slots", all);
        }
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The result goes back to MyOrderAty by hand, which removes the booked parent from tab 1.
        shadowOf(a).receiveResult(open, shadowOf(m).getResultCode(), null);
        assertEquals(0, rows(page(a, 1)).size());
        // The booking is a new order that links to its parent through pid; being the newest, it
        // sits first in u.orders.
        JSONObject b = u.orders.get(0);
        assertEquals(id, b.getString("pid"));
        assertEquals("3", b.getString("cityid"));
        pull(a, 2);
        List<View> r = tab(a, 2, 1);
        assertTrue(text(r.get(0)).contains("待服务时间：" + day(2, "14:00")));
    }

    @Test
    public void rateServedOrder() throws Exception {
        login("13500000005");
        JSONObject o = served("11", day(2, "18:00"));
        // Two 8 by 8 PNGs go into the public Pictures folder so the photo picker dialog has two
        // files to offer.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        for (String n : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream f = new FileOutputStream(new File(pics, n))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
            }
        }
        MyOrderAty a = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        tab(a, 3, 1).get(0).findViewById(R.id.item_toeva_go_tv).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        ToEvaAty e = Robolectric.buildActivity(ToEvaAty.class, open).setup().get();
        TestSupport.settle();
        ViewGroup pictures = e.findViewById(R.id.multi_image_view);
        pictures.getChildAt(0).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        ListView lv = pick.getListView();
        // Both list items are ticked before confirming, so two photos are added.
        for (int i = 0; i < 2; i++) lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three children after two picks; the first child's second child removes a photo, leaving
        // two.
        assertEquals(3, pictures.getChildCount());
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(2, pictures.getChildCount());
        // A cancelled crop result must not add or remove a picture.
        SelectPicUtil.openCropActivity(e, Uri.fromFile(new File(pics, "a.png")));
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(2, pictures.getChildCount());
        int[] bars = {R.id.ratingBar1, R.id.ratingBar2, R.id.ratingBar3, R.id.ratingBar4, R.id.ratingBar5};
        // Bars 1 to 5 are set to 5, 4, 3, 2, 1, which the store saves as level and pj1 to pj4.
        for (int i = 0; i < 5; i++) ((RatingBar) e.findViewById(bars[i])).setRating(5 - i);
        ((EditText) e.findViewById(R.id.toeva_edit)).setText("准时认真");
        e.findViewById(R.id.title_right_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's collect item marks this order's serviceman as a favourite, which is checked
        // as value "1" in u.servermen at the end.
        menu.getContentView().findViewById(R.id.pop_collect_tv).performClick();
        TestSupport.show(e, "orders_rate");
        // The popup is dismissed before submitting so it does not stay over the screen.
        menu.dismiss();
        e.findViewById(R.id.toeva_submit_btn).performClick();
        TestSupport.await(e::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(open, shadowOf(e).getResultCode(), null);
        assertEquals(0, rows(page(a, 3)).size());
        JSONObject pj = o.getJSONObject("pj");
        // Status 4 is the rated state; the store writes the review into the order as pj.
        assertEquals("4", o.getString("status"));
        assertEquals("5|4|3|2|1|准时认真", pj.getString("level") + "|" + pj.getString("pj1") + "|" + pj.getString("pj2") + "|"
                + pj.getString("pj3") + "|" + pj.getString("pj4") + "|" + pj.getString("content"));
        // One photo is left after the removal, so imgs splits into one entry.
        assertEquals(1, pj.getString("imgs").split(",").length);
        assertEquals("1", u.servermen.get(o.getString("servermanid")));
    }

    @Test
    public void seeMyReview() throws Exception {
        login("13500000006");
        JSONObject o = served("11", day(1, "08:00"));
        rate(o, photo());
        MyOrderAty a = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        // In the rated tab the same button id opens the review screen rather than the rating
        // screen.
        tab(a, 4, 1).get(0).findViewById(R.id.item_toeva_go_tv).performClick();
        EvadetailsAty e = Robolectric.buildActivity(EvadetailsAty.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ViewGroup men = e.findViewById(R.id.server_man_list);
        // The serviceman row is filled by a request, so the test waits for it.
        TestSupport.await(() -> men.getChildCount() == 1);
        JSONObject man = man(o);
        assertEquals("姓名:" + man.getString("realname") + "|电话:" + man.getString("phone") + "|", text(men));
        assertEquals("很干净", text(e, R.id.evadetails_content_tv));
        ViewGroup stars = e.findViewById(R.id.evadetails_star_lay);
        int lit = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            // A star counts as lit when its drawable came from img_rating_show; rate sent level 4,
            // so 4 of 5 are lit.
            if (shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.img_rating_show) lit++;
        }
        assertEquals("4/5", lit + "/" + stars.getChildCount());
        assertEquals(1, ((ViewGroup) e.findViewById(R.id.multi_image_view)).getChildCount());
        TestSupport.show(e, "orders_review");
        e.findViewById(R.id.server_man_phone).performClick();
        Intent dial = shadowOf(e).getNextStartedActivity();
        // The phone button has to open the dialer with ACTION_DIAL, not place the call.
        assertEquals(Intent.ACTION_DIAL + " tel:" + man.getString("phone"), dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void reviewWithoutPhotosShowsNone() throws Exception {
        login("13500000009");
        JSONObject o = served("11", day(1, "12:00"));
        rate(o);
        // The review screen is opened straight from the order id in the evaid extra, without
        // MyOrderAty.
        EvadetailsAty e = Robolectric.buildActivity(EvadetailsAty.class, new Intent().putExtra("evaid", o.getString("id"))).setup().get();
        TestSupport.await(() -> text(e, R.id.evadetails_content_tv).equals("很干净"));
        assertEquals(0, ((ViewGroup) e.findViewById(R.id.multi_image_view)).getChildCount());
    }

    @Test
    public void bookingAfterDeletingTheDefaultAddressAsksForOne() throws Exception {
        login("13500000010");
        // A second address is added with the last flag set to "1", so login's address stays the
        // default.
        TestSupport.call(l -> new User().addarea("上海市", "上海市", "浦东新区", "世纪大道2号", "李四", u.phone, "60", "1", l));
        buy("12", true);
        AddressAty addresses = Robolectric.buildActivity(AddressAty.class).setup().get();
        RecyclerView list = addresses.findViewById(R.id.address_recy);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the default address; once it is deleted, the remaining row offers the
        // set-as-default label and getselectedarea returns an empty array.
        rows(list).get(0).findViewById(R.id.item_address_delete_tv).performClick();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("设为默认", ((TextView) rows(list).get(0).findViewById(R.id.item_address_select_cb)).getText().toString());
        assertEquals("[]", TestSupport.call(l -> new User().getselectedarea(l))[0]);
        MyOrderAty a = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        tab(a, 1, 1).get(0).findViewById(R.id.item_reserved_tv).performClick();
        TestSupport.await(() -> "请选择地址".equals(ShadowToast.getTextOfLatestToast()));
        // With no default address the book button only shows a toast and starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void favouriteAndBlacklistedServicemen() throws Exception {
        login("13500000007");
        // Favourites hold "1" and blacklisted servicemen "0", so the favourite tab lists ids 1 to
        // 3 and the blacklist tab lists id 4.
        u.servermen.put("1", "1");
        u.servermen.put("2", "1");
        u.servermen.put("3", "1");
        u.servermen.put("4", "0");
        CollectAty c = Robolectric.buildActivity(CollectAty.class).setup().get();
        TextView edit = c.findViewById(R.id.title_right);
        View fav = page(c, 0);
        TestSupport.await(() -> rows(fav).size() == 3);
        TestSupport.show(c, "orders_collect");
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.collect_bottom_re).getVisibility());
        // Delete with nothing selected leaves all three rows.
        fav.findViewById(R.id.collect_delete_tv).performClick();
        TestSupport.settle();
        assertEquals(3, rows(fav).size());
        rows(fav).get(1).performClick();
        // Selecting one of three rows leaves the select-all box unchecked.
        assertFalse(((CheckBox) fav.findViewById(R.id.collect_cb)).isChecked());
        fav.findViewById(R.id.collect_delete_tv).performClick();
        TestSupport.await(() -> rows(fav).size() == 2);
        // Row 1 is serviceman 2, whose entry is removed from the map.
        assertNull(u.servermen.get("2"));
        // Select-all followed by delete clears the remaining favourites, leaving only the
        // blacklist entry.
        fav.findViewById(R.id.collect_cb).performClick();
        fav.findViewById(R.id.collect_delete_tv).performClick();
        TestSupport.await(() -> rows(fav).isEmpty());
        assertEquals(Collections.singletonMap("4", "0"), u.servermen);
        ((TabLayout) c.findViewById(R.id.collect_tab)).getTabAt(1).select();
        View black = page(c, 1);
        TestSupport.await(() -> rows(black).size() == 1);
        // Switching tabs takes the title back to its edit label.
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        rows(black).get(0).performClick();
        // Selecting the only row of the list checks select-all.
        assertTrue(((CheckBox) black.findViewById(R.id.collect_cb)).isChecked());
        black.findViewById(R.id.collect_delete_tv).performClick();
        TestSupport.await(() -> rows(black).isEmpty());
        assertTrue(u.servermen.isEmpty());
    }

    @Test
    public void serverOrderStatusRules() throws Exception {
        login("13500000008");
        // unpaid stays at status 0; card (goods 12) and once (goods 21) are paid, so the status 1
        // list holds two orders.
        String unpaid = buy("42", false), card = buy("12", true), once = buy("21", true);
        assertEquals(unpaid, list("0").getJSONObject(0).getString("id"));
        assertEquals(2, list("1").length());
        // Paid orders can no longer be deleted.
        assertTrue(err(l -> new User().orderlistdelete("2", card, l)).contains("订单状态已变更"));
        assertTrue(err(l -> new User().activetycheck(area(), "3", day(2, "16:00"), unpaid, l)).contains("订单状态已变更"));
        // A past time and 16:30, which is not a slot, are both refused as fully booked.
        assertTrue(err(l -> new User().activetycheck(area(), "3", "2000-01-01 16:00", card, l)).contains("已约满"));
        assertTrue(err(l -> new User().activetycheck(area(), "3", day(2, "16:30"), card, l)).contains("已约满"));
        // With serviceman 4 a favourite, the first booking goes to him; once 1 and 4 are
        // blacklisted, the second has to go to 2 or 3.
        u.servermen.put("4", "1");
        JSONObject first = book(card, day(1, "18:00"));
        assertEquals("4", first.getString("servermanid"));
        u.servermen.put("1", "0");
        u.servermen.put("4", "0");
        JSONObject second = book(card, day(1, "18:00"));
        assertTrue("23".contains(second.getString("servermanid")));
        JSONArray slots = new JSONArray(TestSupport.call(l -> new User().goodcheck("12", Tools.INSTANCE.getDate()[1], "1", l))[0]);
        // After these two bookings, slot 5 (18:00) of day 1 shows is_ok "0", and a third booking
        // there is refused.
        assertEquals("18:00 0", slots.getJSONObject(5).getString("time") + " " + slots.getJSONObject(5).getString("is_ok"));
        assertTrue(err(l -> new User().activetycheck(area(), "3", day(1, "18:00"), card, l)).contains("已约满"));
        // A booking whose time has not passed cannot be rated.
        assertTrue(err(l -> new User().pjcheck(new ArrayList<>(), first.optString("id"), "12", "5", "2", "5", "5", "5", "5", "", "", l))
                .contains("订单状态已变更"));
        // Moving the service time into the past puts the first booking in the to-rate list, while
        // the second stays in the waiting list.
        first.put("servertime", "2000-01-01 08:00");
        assertEquals(first.getString("id"), list("3").getJSONObject(0).getString("id"));
        assertEquals(second.getString("id"), list("2").getJSONObject(0).getString("id"));
        rate(first);
        assertEquals("4", list("4").getJSONObject(0).getString("status"));
        // A rated booking cannot be rated again.
        assertTrue(err(l -> new User().pjcheck(new ArrayList<>(), first.optString("id"), "12", "5", "2", "5", "5", "5", "5", "", "", l))
                .contains("订单状态已变更"));
        book(once, day(1, "16:00"));
        // Goods 21 allows one booking, so the second is refused.
        assertTrue(err(l -> new User().activetycheck(area(), "3", day(1, "14:00"), once, l)).contains("预约次数已用完"));
        // Newest first: once has used 1 booking and card 2.
        assertEquals("1 2", list("1").getJSONObject(0).getInt("has_serversum") + " " + list("1").getJSONObject(1).getInt("has_serversum"));
    }

    /**
     * Logs in, sets city_id to "1" and adds a default Shanghai address with the last flag "0"; u
     * has to be read after addarea so its addresses include it.
     */
    private void login(String phone) throws Exception {
        TestSupport.loginAs(phone);
        Myapplication.application.getUserInfo().put("city_id", "1");
        TestSupport.call(l -> new User().addarea("上海市", "上海市", "浦东新区", "世纪大道1号", "张三", phone, "90", "0", l));
        u = TestSupport.backend.store.byPhone.get(phone);
    }

    /**
     * Searches the seed servermen for the order's servermanid; the loop has no end test, so an id
     * that is not there ends in the JSONException that getJSONObject throws past the last entry.
     */
    private static JSONObject man(JSONObject order) throws Exception {
        JSONArray all = TestSupport.backend.store.seedArray("servermen");
        for (int i = 0; ; i++) if (all.getJSONObject(i).getString("id").equals(order.getString("servermanid"))) return all.getJSONObject(i);
    }

    /**
     * Id of the first address in the user's store record, which the booking requests send.
     */
    private String area() {
        return u.addresses.get(0).optString("id");
    }

    /** Orders GOODS for 100 by WeChat; PAID sends the provider's paid notice. Returns the order id. */
    private String buy(String goods, boolean paid) throws Exception {
        // TestSupport.call returns index 0 as the reply data and index 1 as the error text, as the
        // helpers here read them; order_id is read from the data.
        String id = new JSONObject(TestSupport.call(l -> new User().activetypay2(goods, "1", "100", "", "1", "", "1", "上海市浦东新区世纪大道1号", "张三", u.phone,
                "2", l))[0]).getString("order_id");
        if (paid) {
            TestSupport.payNotice(id);
        }
        return id;
    }

    /** Books a paid order at WHEN through the app's request; returns the booking. */
    private JSONObject book(String id, String when) {
        // The store puts each new booking at the front of u.orders, so index 0 is the booking just
        // made.
        TestSupport.call(l -> new User().activetycheck(area(), "3", when, id, l));
        return u.orders.get(0);
    }

    /** A paid GOODS booked at WHEN whose time then passed. */
    private JSONObject served(String goods, String when) throws Exception {
        // servertime is changed on the store's own booking object, so the order's list moves to
        // to-rate.
        return book(buy(goods, true), when).put("servertime", "2000-01-01 08:00");
    }

    /** Rates O with the photos IMGS (data URIs, as ToEvaAty sends them). */
    private void rate(JSONObject o, String... imgs) throws Exception {
        // Level 4 and scores 5, 4, 4, 3 with content 很干净; the review screens check the 4 lit stars
        // and this content.
        TestSupport.call(l -> new User().pjcheck(new ArrayList<>(Arrays.asList(imgs)), o.optString("id"), o.optString("serverid"), "4", o.optString("servermanid"), "5", "4", "4", "3",
                "很干净", "", l));
    }

    /** A red picture as a data URI. */
    private static String photo() {
        // Filled red so the picture is not fully transparent.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return "data:image/jpg;base64," + Base64BitmapUtil.bitmapToBase64(b);
    }

    /**
     * Orders of the user whose status matches the given status, parsed from the reply data.
     */
    private JSONArray list(String status) throws Exception {
        return new JSONArray(TestSupport.call(l -> new User().orderlist(status, l))[0]);
    }

    /**
     * The date at index d of Tools.getDate plus a time, in the format the booking requests and the
     * order rows use.
     */
    private static String day(int d, String time) {
        return Tools.INSTANCE.getDate()[d] + " " + time;
    }

    /** Selects order tab T and waits until its list shows N rows. */
    private static List<View> tab(MyOrderAty a, int t, int n) {
        a.order_tab.getTabAt(t).select();
        // The page can be null until the pager has created the fragment's view, so both conditions
        // are waited for.
        TestSupport.await(() -> page(a, t) != null && rows(page(a, t)).size() == n);
        return rows(page(a, t));
    }

    /** Selects ToMakeAty's day tab D and returns its slots once loaded. */
    private static List<View> slots(ToMakeAty m, int d) {
        ((TabLayout) m.findViewById(R.id.tomake_tab)).getTabAt(d).select();
        // Selecting a day starts a request that shows a dialog; this relies on a dialog having
        // been shown and waits until it closes.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return rows(m.findViewById(R.id.tomake_recy_time));
    }

    /** The view of the pager's fragment at POSITION. */
    private static View page(Activity a, int position) {
        // Only MyOrderAty and CollectAty are passed here, and each has its own pager id.
        ViewPager p = a.findViewById(a instanceof MyOrderAty ? R.id.order_pager : R.id.collect_pager);
        return ((FragmentPagerAdapter) p.getAdapter()).getItem(position).getView();
    }

    /** Selects tab T and drags its list down past the refresh distance; the spinner's end (not drawn here) calls the listener, which tells the list its old rows are gone. */
    private static void pull(MyOrderAty a, int t) throws Exception {
        a.order_tab.getTabAt(t).select();
        TestSupport.await(() -> page(a, t) != null);
        SwipeRefreshLayout s = page(a, t).findViewById(R.id.pay_ment_refresh);
        long now = SystemClock.uptimeMillis();
        // Six events 20 ms apart: down at y 50, moves to 80, 200, 400 and 600, and up at 600,
        // which is ys[4] because i is capped with Math.min.
        int[] ys = {50, 80, 200, 400, 600};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(now, now + i * 20, action, 100, ys[Math.min(i, ys.length - 1)], 0);
            s.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue(s.isRefreshing());
        // The listener is read from the support library's mListener field by reflection and called
        // directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(s)).onRefresh();
        // A pending adapter update shows that the list was told its rows changed.
        assertTrue(((RecyclerView) page(a, t).findViewById(R.id.payment_recy)).hasPendingAdapterUpdates());
    }

    private static List<View> rows(View root) {
        // The list is either the root itself, the order list payment_recy, or else the collect
        // list.
        RecyclerView rv = root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(
                root.findViewById(R.id.payment_recy) != null ? R.id.payment_recy : R.id.fgt_collect_recy);
        // A list that has not been laid out has width 0, so 480 is used; the height may grow up to
        // 4000 px.
        int w = rv.getWidth() > 0 ? rv.getWidth() : 480;
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + w, rv.getTop() + rv.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        // All rows have to fit within the 4000 px height, or findViewHolderForAdapterPosition
        // returns null for a row and the loop fails.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(rv.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v) {
        // Hidden and gone views add nothing, so only text the user can see is matched.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Children are visited in order, so the result reads like the screen, for example
        // 姓名:...|电话:...| for the serviceman row.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Runs the request and returns only its error text, null when it succeeded.
     */
    private static String err(Consumer<ApiListener> request) {
        return TestSupport.call(request)[1];
    }

}
