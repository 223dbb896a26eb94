/*
 * Robolectric tests of buying goods, booking timed services, paying by balance, WeChat or alipay,
 * and recharging, checked against the user record TestSupport.loginAs returns. A typical flow
 * opens one screen, taps a button, builds the next activity from the intent the shadow recorded,
 * and returns results by hand with receiveResult. Money moves only through the store: balance
 * payments take effect at once, while WeChat and alipay orders stay unpaid until payNotify sends
 * the provider's paid notice. weChatReturns then replays WeChat handing control back to
 * WXPayEntryActivity. Tests set u.balance, coupons and addresses directly to create each case.
 */
package com.example.liulei.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.liulei.housekeeping.Entity.Address;
import com.example.liulei.housekeeping.Entity.Goods;
import com.example.liulei.housekeeping.Tools.Tools;
import com.example.liulei.housekeeping.discover.PayMentModeAty;
import com.example.liulei.housekeeping.discover.RechargeDteailsAty;
import com.example.liulei.housekeeping.home.AboutTimeAty;
import com.example.liulei.housekeeping.home.MakeAty;
import com.example.liulei.housekeeping.home.PayStateAty;
import com.example.liulei.housekeeping.home.PaymentAty;
import com.example.liulei.housekeeping.home.PaymentTimeAty;
import com.example.liulei.housekeeping.home.TypeDetailsAty;
import com.example.liulei.housekeeping.http.User;
import com.example.liulei.housekeeping.login.LoginAty;
import com.example.liulei.housekeeping.me.AddressAty;
import com.example.liulei.housekeeping.me.CouponAty;
import com.example.liulei.housekeeping.me.MyOrderAty;
import com.example.liulei.housekeeping.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelpay.PayResp;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import housekeeping.server.Store;

/** Buying, booking, paying and recharging. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayJobsTest {
    /**
     * Toast and error text for a balance payment above the balance; the screens and the server
     * requests both use it.
     */
    private static final String NO_BALANCE = "余额不足，请充值或选择其他支付方式";

    @Test
    public void buyNowPicksAddressAndCouponAndPaysByBalance() throws Exception {
        // Starts without a login, so the book button has to send the user to LoginAty first.
        TestSupport.backend();
        Intent open = new Intent().putExtra("city_id", "1").putExtra("details_id", "12").putExtra("details_type", "2");
        TypeDetailsAty details = Robolectric.buildActivity(TypeDetailsAty.class, open).setup().get();
        TestSupport.await(() -> text(details, R.id.introduce_name_tv).equals("保洁4次卡"));
        details.findViewById(R.id.introduce_make_btn).performClick();
        assertEquals(LoginAty.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        Store.User u = login("13300000001");
        // HK10 gives 10 off, so the 800 total becomes 790 at checkout.
        coupon("HK10");
        details.findViewById(R.id.introduce_make_btn).performClick();
        MakeAty make = Robolectric.buildActivity(MakeAty.class, shadowOf(details).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> text(make, R.id.make_address_name_tv).equals("请选择地址"));
        // Goods 12 costs 400 a card and starts at quantity 1; one plus makes it 2 and the total
        // ¥800.0.
        make.findViewById(R.id.make_plus_tv).performClick();
        assertEquals("¥800.0", text(make, R.id.make_money_tv));
        make.findViewById(R.id.make_time_btn).performClick();
        // Picking a time needs an address first.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        address(u);
        make.findViewById(R.id.make_info_re).performClick();
        Intent pick = shadowOf(make).getNextStartedActivity();
        AddressAty addresses = Robolectric.buildActivity(AddressAty.class, pick).setup().get();
        TestSupport.await(() -> row(addresses, R.id.address_recy, 0) != null);
        row(addresses, R.id.address_recy, 0).findViewById(R.id.item_address_lay).performClick();
        // The address picked in AddressAty goes back to MakeAty through its result intent.
        shadowOf(make).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertTrue(TestSupport.show(make, "pay_make").contains("张三 | 默认 | 江苏省南京市玄武区中山路1号 | 90m²"));
        make.findViewById(R.id.make_time_btn).performClick();

        PaymentAty pay = Robolectric.buildActivity(PaymentAty.class, shadowOf(make).getNextStartedActivity()).setup().get();
        assertEquals("¥800.0元", text(pay, R.id.payment_money_tv));
        pickCoupon(pay);
        assertEquals("应付：¥790.0元", text(pay, R.id.payment_sum_tv));
        pay.findViewById(R.id.payment_tv).performClick();
        // Balance is 0 at first, so the payment fails and no order is stored.
        TestSupport.await(() -> NO_BALANCE.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(u.orders.isEmpty());
        u.balance = 1000;
        pay.findViewById(R.id.payment_tv).performClick();
        TestSupport.await(pay::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PayStateAty.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        JSONObject order = u.orders.get(0);
        assertEquals("1 790.0 2 12", order.getString("status") + " " + order.getString("money") + " " + order.getString("servernums")
                + " " + order.getString("serverid"));
        // 1000 minus the 790 paid leaves 210.
        assertEquals(210.0, u.balance, 0);
    }

    @Test
    public void bookATimeFreeSlotOnlyWithCoupon() throws Exception {
        Store.User u = login("13300000002");
        address(u);
        coupon("HK10");
        u.balance = 500;
        String day = Tools.INSTANCE.getDate()[1];
        // Two bookings of goods 11 at 10:00 on day 1 fill that slot, so it shows as full on the
        // time screen.
        for (int i = 0; i < 2; i++) TestSupport.call(l -> new User().normalpay("南京", "11", "2", day + " 10:00", "100", "", "0", "", "", u.phone, "李四", "1", l));
        Intent open = new Intent().putExtra("city_id", "1").putExtra("details_id", "11").putExtra("details_type", "1");
        TypeDetailsAty details = Robolectric.buildActivity(TypeDetailsAty.class, open).setup().get();
        TestSupport.await(() -> text(details, R.id.introduce_name_tv).equals("日常保洁"));
        details.findViewById(R.id.introduce_make_btn).performClick();
        MakeAty make = Robolectric.buildActivity(MakeAty.class, shadowOf(details).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> text(make, R.id.make_address_name_tv).equals("张三"));
        // Goods 11 has a minimum of 2 units at 50 per hour, giving ¥100.0; reduce cannot go below
        // 2.
        assertEquals("2起拍 ¥100.0", text(make, R.id.make_minnum_tv) + " " + text(make, R.id.make_money_tv));
        make.findViewById(R.id.make_reduce_tv).performClick();
        assertEquals("2", text(make, R.id.make_num_tv));
        row(make, R.id.make_recy, 1).performClick();
        // Row 1 is the 80 per hour option, so 2 hours cost 160.
        assertEquals("80.0元/小时 ¥160.0", text(make, R.id.make_peice_tv) + " " + text(make, R.id.make_money_tv));
        make.findViewById(R.id.make_time_btn).performClick();

        AboutTimeAty time = Robolectric.buildActivity(AboutTimeAty.class, shadowOf(make).getNextStartedActivity()).setup().get();
        reply();
        TabLayout tabs = time.findViewById(R.id.about_time_tab);
        tabs.getTabAt(1).select();
        reply();
        // Row 1 of day 1 is 10:00, which carries the full label; tapping it selects nothing and
        // the order button shows the toast.
        View full = row(time, R.id.about_times_recy, 1);
        assertEquals(View.VISIBLE, full.findViewById(R.id.item_time_status_tv).getVisibility());
        full.performClick();
        time.findViewById(R.id.about_time_order_btn).performClick();
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        // Row 2 (12:00) is picked, but after switching to day 2 the order button starts nothing,
        // so the choice is tied to the day shown.
        row(time, R.id.about_times_recy, 2).performClick();
        tabs.getTabAt(2).select();
        reply();
        time.findViewById(R.id.about_time_order_btn).performClick();
        assertNull(shadowOf(time).getNextStartedActivity());
        tabs.getTabAt(1).select();
        reply();
        row(time, R.id.about_times_recy, 2).performClick();
        time.findViewById(R.id.about_time_order_btn).performClick();

        PaymentTimeAty pay = Robolectric.buildActivity(PaymentTimeAty.class, shadowOf(time).getNextStartedActivity()).setup().get();
        // TestSupport.show returns the screen's text with " | " between items, so the price and
        // chosen time appear side by side.
        assertTrue(TestSupport.show(pay, "pay_time").contains("¥160.0元 | 服务时间： | " + day + " 12:00"));
        pickCoupon(pay);
        // 160 minus the 10 coupon is 150, and the balance drops from 500 to 350.
        assertEquals("应付：¥150.0元", text(pay, R.id.payment_sum_tv));
        pay.findViewById(R.id.payment_tv).performClick();
        TestSupport.await(pay::isFinishing);
        assertEquals(PayStateAty.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        JSONObject order = u.orders.get(0);
        // A timed purchase is stored as status 2, already booked at the chosen time.
        assertEquals("2 150.0 111 " + day + " 12:00", order.getString("status") + " " + order.getString("money") + " "
                + order.getString("xhid") + " " + order.getString("servertime"));
        assertEquals(350.0, u.balance, 0);
    }

    @Test
    public void alipayStaysUnpaidAndWeChatPaysAfterNotice() throws Exception {
        Store.User u = login("13300000003");
        // The goods and address are built from JSON with Companion.fromJson, so PaymentAty opens
        // without the screens before it.
        Goods goods = Goods.Companion.fromJson(new JSONObject().put("type", "2")
                .put("goods", new JSONObject().put("id", "42").put("goodsid", "42").put("name", "维修3次卡").put("money", 120).put("danwei", "张")));
        Address place = Address.Companion.fromJson(new JSONObject().put("province", "江苏省").put("city", "南京市").put("receiver", "张三"));
        Intent open = new Intent().putExtra("goods", goods).putExtra("select_address", place).putExtra("money", 120.0).putExtra("num", 1);
        PaymentAty pay = Robolectric.buildActivity(PaymentAty.class, open).setup().get();
        ((RadioButton) pay.findViewById(R.id.payment_alipay_rb)).setChecked(true);
        pay.findViewById(R.id.payment_tv).performClick();
        // The alipay path fails under the test and leaves its order at status 0.
        TestSupport.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", u.orders.get(0).getString("status"));

        ((RadioButton) pay.findViewById(R.id.payment_wechat_rb)).setChecked(true);
        pay.findViewById(R.id.payment_tv).performClick();
        // The WeChat attempt adds a second order; reply then waits for the loading dialog to
        // close.
        TestSupport.await(() -> u.orders.size() == 2);
        reply();
        // A cancelled WeChat result (-2) keeps the payment screen open.
        weChatReturns(-2);
        assertFalse(pay.isFinishing());
        // Index 0 is the WeChat order, the newer one; after its paid notice, a success result
        // closes the screen and opens PayStateAty.
        payNotify(u.orders.get(0).getString("id"));
        weChatReturns(0);
        assertTrue(pay.isFinishing());
        assertEquals(PayStateAty.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1 0", u.orders.get(0).getString("status") + " " + u.orders.get(1).getString("status"));
    }

    @Test
    public void toPayRowWithoutAmountShowsNoneWhenReused() throws Exception {
        Store.User u = login("13300000008");
        for (int i = 0; i < 2; i++) {
            TestSupport.call(l -> new User().activetypay2("12", "1", "400.0", "", "0", "", "1", "南京", "张三", u.phone, "2", l));
        }
        // Index 1 is the older order; blanking its money gives one row with an amount and one
        // without.
        u.orders.get(1).put("money", "");
        MyOrderAty orders = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        TestSupport.await(() -> row(orders, R.id.payment_recy, 1) != null);
        // full is the adapter position of the row that shows an amount.
        int full = ((TextView) row(orders, R.id.payment_recy, 0).findViewById(R.id.item_payment_money_tv)).length() > 0 ? 0 : 1;
        RecyclerView list = orders.findViewById(R.id.payment_recy);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A single holder is bound first to the row with an amount and then to the row without,
        // like a reused row; the amount text has to be cleared, not left from the first bind.
        RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(reused, full);
        adapter.onBindViewHolder(reused, 1 - full);
        assertEquals("", ((TextView) reused.itemView.findViewById(R.id.item_payment_money_tv)).getText().toString());
    }

    @Test
    public void unpaidOrderIsPaidFromTheToPayTab() throws Exception {
        Store.User u = login("13300000004");
        TestSupport.call(l -> new User().activetypay2("12", "1", "400.0", "", "0", "", "1", "南京", "张三", u.phone, "2", l));
        MyOrderAty orders = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        TestSupport.await(() -> row(orders, R.id.payment_recy, 0) != null);
        row(orders, R.id.payment_recy, 0).findViewById(R.id.item_payment_topay).performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        PayTypeAty pay = Robolectric.buildActivity(PayTypeAty.class, open).setup().get();
        ((RadioButton) pay.findViewById(R.id.pay_type_balance_rb)).setChecked(true);
        // Paying the 400 order with balance 0 fails first, then succeeds once the balance is 400.
        pay.findViewById(R.id.pay_type_btn).performClick();
        TestSupport.await(() -> NO_BALANCE.equals(ShadowToast.getTextOfLatestToast()));
        u.balance = 400;
        pay.findViewById(R.id.pay_type_btn).performClick();
        TestSupport.await(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", u.orders.get(0).getString("status"));
        // Handing the result back reloads the unpaid list, which becomes empty.
        shadowOf(orders).receiveResult(open, shadowOf(pay).getResultCode(), null);
        TestSupport.await(() -> ((RecyclerView) orders.findViewById(R.id.payment_recy)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void rechargeShowsBonusAndCreditsAfterPaidNotice() throws Exception {
        Store.User u = login("13300000005");
        DiscoverAty discover = Robolectric.buildActivity(DiscoverAty.class).setup().get();
        // The balance label only shows the phone once user info has loaded, so it is the signal to
        // go on.
        TestSupport.await(() -> text(discover, R.id.discover_balance_tv).equals(u.phone));
        assertEquals(4, ((RecyclerView) discover.findViewById(R.id.discover_re_form)).getAdapter().getItemCount());
        // discover_ts_tv is visible before the first recharge and gone afterwards.
        assertEquals(View.VISIBLE, discover.findViewById(R.id.discover_ts_tv).getVisibility());
        discover.findViewById(R.id.discover_payment_btn).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) discover.findViewById(R.id.discover_money_edit)).setText("500");
        // A 500 recharge shows a 50 bonus and 550 available.
        assertTrue(TestSupport.show(discover, "pay_discover").contains("赠送金额：50.0 | 可用余额：550.0"));
        discover.findViewById(R.id.discover_payment_btn).performClick();

        PayMentModeAty mode = Robolectric.buildActivity(PayMentModeAty.class, shadowOf(discover).getNextStartedActivity()).setup().get();
        assertEquals("确认充值 500", text(mode, R.id.pay_mode_btn));
        ((RadioButton) mode.findViewById(R.id.pay_mode_alipay_rb)).setChecked(true);
        mode.findViewById(R.id.pay_mode_btn).performClick();
        TestSupport.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed alipay attempt leaves one topup record; its id is kept so it is skipped
        // below.
        String unpaid = u.topups.keySet().iterator().next();
        ((RadioButton) mode.findViewById(R.id.pay_mode_wechat_rb)).setChecked(true);
        mode.findViewById(R.id.pay_mode_btn).performClick();
        TestSupport.await(() -> u.topups.size() == 2);
        reply();
        // Only the WeChat recharge gets a paid notice, so the balance goes from 0 to 550, the 500
        // plus its 50 bonus.
        for (String id : u.topups.keySet().toArray(new String[0])) if (!id.equals(unpaid)) payNotify(id);
        weChatReturns(0);
        assertEquals(550.0, u.balance, 0);

        RechargeDteailsAty done = Robolectric.buildActivity(RechargeDteailsAty.class, shadowOf(mode).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> ((RecyclerView) done.findViewById(R.id.recharge_ds_recy)).getAdapter().getItemCount() > 0);
        assertTrue(TestSupport.show(done, "pay_recharged").contains("支付成功 | 500 | "));
        DiscoverAty again = Robolectric.buildActivity(DiscoverAty.class).setup().get();
        TestSupport.await(() -> text(again, R.id.discover_balance_money_tv).equals("550"));
        assertEquals(View.GONE, again.findViewById(R.id.discover_ts_tv).getVisibility());
    }

    @Test
    public void homeAfterRechargeReloadsTheRechargeTab() throws Exception {
        Store.User u = login("13300000007");
        ActivityController<MainAty> mc = Robolectric.buildActivity(MainAty.class).setup();
        MainAty main = mc.get();
        main.findViewById(R.id.main_discover_rb).performClick();
        TestSupport.await(() -> main.findViewById(R.id.discover_balance_tv) != null && text(main, R.id.discover_balance_tv).equals(u.phone));
        assertEquals(View.VISIBLE, main.findViewById(R.id.discover_ts_tv).getVisibility());
        // Main is paused while the recharge is paid outside it, so the later resume with a new
        // intent has to reload the tab.
        mc.pause();
        String id = new JSONObject(TestSupport.call(l -> new User().recharge2("500", "0", l))[0]).getString("order_id");
        payNotify(id);
        RechargeDteailsAty done = Robolectric.buildActivity(RechargeDteailsAty.class, new Intent().putExtra("money", "500")).setup().get();
        done.findViewById(R.id.recharge_ds_home_tv).performClick();
        // The home button's intent is delivered to the existing MainAty through newIntent, not a
        // new activity.
        mc.newIntent(shadowOf(done).getNextStartedActivity()).resume();
        TestSupport.await(() -> text(main, R.id.discover_balance_money_tv).equals("550"));
        assertEquals(View.GONE, main.findViewById(R.id.discover_ts_tv).getVisibility());
    }

    @Test
    public void resultScreensLeadToOrdersAndHome() throws Exception {
        login("13300000006");
        Intent recharged = new Intent().putExtra("money", "100");
        int[][] buttons = {{R.id.pay_state_goorder_btn, R.id.pay_state_gohome_btn}, {R.id.recharge_ds_order_tv, R.id.recharge_ds_home_tv}};
        // Two result screens times two buttons: the first button of each goes to MyOrderAty and
        // the second to MainAty, and each press finishes its screen.
        for (int[] pair : buttons) {
            for (int i = 0; i < 2; i++) {
                Activity a = pair == buttons[0] ? Robolectric.buildActivity(PayStateAty.class).setup().get()
                        : Robolectric.buildActivity(RechargeDteailsAty.class, recharged).setup().get();
                a.findViewById(pair[i]).performClick();
                assertTrue(a.isFinishing());
                assertEquals((i == 0 ? MyOrderAty.class : MainAty.class).getName(),
                        shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void serverMovesStatusAndKeepsBalanceCouponsAndSlots() throws Exception {
        Store.User u = login("13300000010");
        String date = Tools.INSTANCE.getDate()[2], slot = date + " 14:00";
        u.balance = 100;
        // A balance payment for an 80 booking succeeds with status 2 and leaves 20; the next one
        // fails and the 20 stays.
        assertNull(TestSupport.call(l -> new User().normalpay("南京", "21", "1", slot, "80", "", "2", "", "", u.phone, "张三", "1", l))[1]);
        assertEquals("2", u.orders.get(0).getString("status"));
        assertTrue(TestSupport.call(l -> new User().normalpay("南京", "21", "1", slot, "80", "", "2", "", "", u.phone, "张三", "1", l))[1].contains(NO_BALANCE));
        assertEquals(20.0, u.balance, 0);
        // An unpaid booking holds its slot, so a further booking at 14:00 is refused and goodcheck
        // shows is_ok "0".
        TestSupport.call(l -> new User().normalpay("南京", "21", "1", slot, "80", "", "0", "", "", u.phone, "张三", "1", l));
        String unpaid = u.orders.get(0).getString("id");
        assertTrue(TestSupport.call(l -> new User().normalpay("南京", "21", "1", slot, "80", "", "0", "", "", u.phone, "张三", "1", l))[1].contains("该时间段已约满"));
        assertTrue(TestSupport.call(l -> new User().goodcheck("21", date, "1", l))[0].contains("{\"time\":\"14:00\",\"is_ok\":\"0\"}"));
        assertEquals(2, u.orders.size());
        // The paid notice turns the unpaid booking into status 2; after that realpay is refused.
        assertNull(payNotify(unpaid)[1]);
        assertEquals("2", u.orders.get(0).getString("status"));
        assertTrue(TestSupport.call(l -> new User().realpay("1", unpaid, "2", l))[1].contains("订单状态已变更"));

        coupon("HK10");
        u.balance = 100;
        String yh = u.coupons.get(0).getString("id");
        // The coupon needs a larger amount: 30 is refused, 40 is accepted, status 1 with sum 3,
        // and the balance drops from 100 to 60.
        assertTrue(TestSupport.call(l -> new User().activetypay2("42", "1", "30", "", "2", yh, "1", "南京", "张三", u.phone, "2", l))[1].contains("未满足优惠券使用条件"));
        assertNull(TestSupport.call(l -> new User().activetypay2("42", "1", "40", "", "2", yh, "1", "南京", "张三", u.phone, "2", l))[1]);
        assertEquals("1 3", u.orders.get(0).getString("status") + " " + u.orders.get(0).getString("sum"));
        assertEquals(60.0, u.balance, 0);
        // A used coupon cannot be used again.
        assertTrue(TestSupport.call(l -> new User().activetypay2("42", "1", "40", "", "2", yh, "1", "南京", "张三", u.phone, "2", l))[1].contains("优惠券不可用"));

        TestSupport.call(l -> new User().recharge2("1000", "0", l));
        TestSupport.call(l -> new User().recharge2("1000", "1", l));
        // Recharges add nothing until their notice arrives; the two notices lift the balance from
        // 60 to 2210.
        assertEquals(60.0, u.balance, 0);
        String[] ids = u.topups.keySet().toArray(new String[0]);
        for (String id : ids) payNotify(id);
        assertEquals(2210.0, u.balance, 0);
        // A second notice for a settled recharge finds no order, so it cannot credit twice.
        assertTrue(payNotify(ids[0])[1].contains("订单不存在"));
    }

    /**
     * Logs in through TestSupport and sets city_id to "1"; unlike the order tests, no address is
     * added.
     */
    private static Store.User login(String phone) throws Exception {
        Store.User u = TestSupport.loginAs(phone);
        Myapplication.application.getUserInfo().put("city_id", "1");
        return u;
    }

    private static void address(Store.User u) throws Exception {
        // Writes the address straight into the store with is_select "0", which the screens show as
        // the default address.
        u.addresses.add(new JSONObject().put("id", TestSupport.backend.store.nextId()).put("province", "江苏省").put("city", "南京市")
                .put("area", "玄武区").put("realarea", "中山路1号").put("receiver", "张三").put("phone", u.phone).put("areasize", "90")
                .put("is_select", "0"));
    }

    private static void coupon(String code) {
        // Redeems the code through the app's request and fails the test if the server returns an
        // error.
        assertNull(TestSupport.call(l -> new User().changeyhcard(code, l))[1]);
    }

    /** Opens CouponAty from the checkout, taps the first coupon and hands its result back. */
    private static void pickCoupon(Activity pay) {
        // payment_discount_rela opens the coupon list; both PaymentAty and PaymentTimeAty have it.
        pay.findViewById(R.id.payment_discount_rela).performClick();
        Intent open = shadowOf(pay).getNextStartedActivity();
        CouponAty coupons = Robolectric.buildActivity(CouponAty.class, open).setup().get();
        TestSupport.await(() -> row(coupons, R.id.coupon_recy, 0) != null);
        row(coupons, R.id.coupon_recy, 0).performClick();
        assertTrue(coupons.isFinishing());
        shadowOf(pay).receiveResult(open, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
    }

    /** WeChat coming back to the app's WXPayEntryActivity with a pay result, as the SDK reads it. */
    private static void weChatReturns(int errCode) {
        // The result code is written into a Bundle in the PayResp layout that WXPayEntryActivity
        // reads.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The message extras copy the fields the SDK checks on an incoming message, including its
        // checksum, so the result is accepted.
        Intent back = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", "pay")
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_checksum", a.a("pay", 0, "com.tencent.mm"));
        Robolectric.buildActivity(WXPayEntryActivity.class, back).setup();
        // settle lets the entry activity's handling of the result run before the test checks
        // anything.
        TestSupport.settle();
    }

    /** The payment provider's paid notice for an order or recharge id. */
    private static String[] payNotify(String id) {
        // Returns the same reply pair as TestSupport.call, so index 1 holds any error, such as for
        // an unknown id.
        return TestSupport.payNotice(id);
    }


    /**
     * Waits until the latest dialog, the loading dialog of the last request, has closed; it needs
     * some dialog to have been shown.
     */
    private static void reply() {
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row at POS of the list, laid out, or null while the list is shorter. */
    private static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        // Fixed 480 px width and up to 4000 px height, so rows past that height stay null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }
}
