/*
 * Checks the wallet screens end to end. Each test logs in its own phone number so that users stay
 * apart in the shared backend store. It then builds up balance and orders through the app's own
 * request classes, builds the screens in Robolectric, and compares what they show with the records
 * the store keeps. Screens are chained through open, which builds whatever activity the previous
 * one started. List rows are read through row, which forces a layout so RecyclerView binds the
 * wanted position. Replies arrive on worker threads, so every check on server data waits first
 * with TestSupport.await.
 */
package com.example.liulei.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.liulei.housekeeping.Entity.Yhcard;
import com.example.liulei.housekeeping.Tools.Tools;
import com.example.liulei.housekeeping.home.TypeDetailsAty;
import com.example.liulei.housekeeping.http.User;
import com.example.liulei.housekeeping.me.BalanceAty;
import com.example.liulei.housekeeping.me.CouponAty;
import com.example.liulei.housekeeping.me.DrawaBillAty;
import com.example.liulei.housekeeping.me.FeedBackAty;
import com.example.liulei.housekeeping.me.GiftAty;
import com.example.liulei.housekeeping.me.HelpAty;
import com.example.liulei.housekeeping.me.InvoiceAty;
import com.example.liulei.housekeeping.me.InvoiceInfoAty;
import com.example.liulei.housekeeping.me.NotesAty;
import com.example.liulei.housekeeping.me.QuestionAty;
import com.example.liulei.housekeeping.me.RechargeAty;
import com.example.liulei.housekeeping.me.RecordAty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import housekeeping.server.Store;

/** Balance, statements, invoices, gift cards, coupons and help. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobsTest {
    /**
     * The six invoice form fields, in the same order as the values array that fills them; the last
     * one is the email.
     */
    private static final int[] INVOICE = {R.id.invoice_info_taitou_edit, R.id.invoice_info_shuihao_edit, R.id.invoice_info_username_edit,
            R.id.invoice_info_phone_edit, R.id.invoice_info_address_edit, R.id.invoice_info_email_edit};

    @Test
    public void balanceShowsAmountCategoriesAndLinks() throws Exception {
        TestSupport.loginAs("13600000001");
        // Set before the activity is built, so it is already in place when the screen starts its
        // requests.
        Myapplication.application.getUserInfo().put("city_id", "1");
        // The balance comes from this extra, so the 550 the screen shows is the extra's value, not
        // the server's.
        BalanceAty balance = Robolectric.buildActivity(BalanceAty.class, new Intent().putExtra("balance", "550")).setup().get();
        TestSupport.await(() -> row(balance, R.id.balance_recy, 0) != null);
        String shown = TestSupport.show(balance, "wallet_balance");
        assertTrue(shown, shown.contains("我的余额 | 明细 | 550 | 充值 | 日常保洁"));
        row(balance, R.id.balance_recy, 0).findViewById(R.id.item_home_at_re).performClick();
        Intent service = shadowOf(balance).getNextStartedActivity();
        // Class name and details_id are joined into one string, so a failure reports both values.
        assertEquals(TypeDetailsAty.class.getName() + " 11", service.getComponent().getClassName() + " " + service.getStringExtra("details_id"));
        balance.findViewById(R.id.title_right).performClick();
        assertEquals(RechargeAty.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
        // The recharge text opens DiscoverAty, while the title's right button opens the statements
        // screen.
        balance.findViewById(R.id.balance_recharge_tv).performClick();
        assertEquals(DiscoverAty.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statementsListRechargesAndSpending() throws Exception {
        TestSupport.loginAs("13600000002");
        // A 500 recharge is credited 550, the 500 plus the 50 bonus shown; the 120 purchase then
        // leaves 550 - 120 = 430.
        recharge("500");
        buy("42", "120");
        RechargeAty details = Robolectric.buildActivity(RechargeAty.class).setup().get();
        // rows gives -1 until a tab's fragment view exists, so the wait covers both tabs being
        // created and each getting its one row.
        TestSupport.await(() -> rows(details, 0) == 1 && rows(details, 1) == 1);
        String shown = TestSupport.show(details, "wallet_statements");
        assertTrue(shown, shown.contains("充值 | +500 赠送50 | 余额：550 | "));
        assertTrue(shown, shown.contains("维修3次卡 | -120 | 消费类型：余额支付 | 余额：430 | "));
    }

    /**
     * The store lists orders newest first. Row 0 is therefore the 120 repair card bought last and
     * row 1 is the 400 cleaning card. Unticking row 1 leaves only u.orders.get(0) to be invoiced.
     */
    @Test
    public void invoiceForTickedOrdersNeedsEveryField() throws Exception {
        Store.User u = TestSupport.loginAs("13600000003");
        recharge("600");
        buy("12", "400");
        buy("42", "120");
        RechargeAty details = Robolectric.buildActivity(RechargeAty.class).setup().get();
        details.findViewById(R.id.title_right).performClick();
        InvoiceAty hub = open(InvoiceAty.class, details);
        hub.findViewById(R.id.invoice_draw_tv).performClick();
        DrawaBillAty bill = open(DrawaBillAty.class, hub);
        TestSupport.await(() -> row(bill, R.id.drawa_recy, 1) != null);
        // With nothing ticked, next shows a toast and starts nothing.
        bill.findViewById(R.id.drawa_next_btn).performClick();
        assertEquals("未选择商品", ShadowToast.getTextOfLatestToast());
        CheckBox all = bill.findViewById(R.id.drawa_all_cb);
        // Select-all ticks every row, and unticking any one row clears select-all again.
        all.performClick();
        assertTrue(((CheckBox) row(bill, R.id.drawa_recy, 1).findViewById(R.id.item_drawa_cb)).isChecked());
        row(bill, R.id.drawa_recy, 1).findViewById(R.id.item_drawa_cb).performClick();
        assertFalse(all.isChecked());
        assertTrue(TestSupport.show(bill, "wallet_drawa").contains("维修3次卡 | 1张 | 120元"));
        bill.findViewById(R.id.drawa_next_btn).performClick();
        Intent form = shadowOf(bill).getNextStartedActivity();
        assertEquals(u.orders.get(0).getString("id"), form.getStringExtra("orders"));
        InvoiceInfoAty info = Robolectric.buildActivity(InvoiceInfoAty.class, form).setup().get();
        // The email is left empty, so the first submit is refused by the form and nothing reaches
        // the store.
        String[] values = {"南京某某科技有限公司", "91320100MA1W000000", "张三", u.phone, "南京市玄武区中山路1号", ""};
        for (int i = 0; i < INVOICE.length; i++) ((EditText) info.findViewById(INVOICE[i])).setText(values[i]);
        info.findViewById(R.id.invoice_info_submit_btn).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertTrue(u.invoices.isEmpty());
        ((EditText) info.findViewById(R.id.invoice_info_email_edit)).setText("zhangsan@example.com");
        info.findViewById(R.id.invoice_info_submit_btn).performClick();
        TestSupport.await(info::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass InvoiceInfoAty's result to the separately built bill activity
        // by itself, so it is delivered here; the invoiced order then drops out and one row is
        // left.
        shadowOf(bill).receiveResult(form, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertNull(row(bill, R.id.drawa_recy, 1));
        assertFalse(all.isChecked());
        assertTrue(TestSupport.show(bill, "wallet_drawa_after").contains("开具发票 | 保洁4次卡 | 1张 | 400元"));
        // Fields are joined into one string; billstyle 0 is the value sent by this form.
        assertEquals("南京某某科技有限公司 0 91320100MA1W000000", u.invoices.get(0).getString("bsname") + " "
                + u.invoices.get(0).getString("billstyle") + " " + u.invoices.get(0).getString("duty"));
    }

    @Test
    public void invoiceNotesAndIssuedInvoices() throws Exception {
        Store.User u = TestSupport.loginAs("13600000004");
        recharge("500");
        buy("42", "120");
        String id = u.orders.get(0).getString("id");
        // Invoices the single order directly through the request class, so the record screen has
        // exactly one entry without going through the form.
        assertNull(TestSupport.call(l -> new User().xiabill("南京某某科技有限公司", "1", u.phone, "张三", "南京市", "a@example.com", id, "9132", l))[1]);
        InvoiceAty hub = Robolectric.buildActivity(InvoiceAty.class).setup().get();
        hub.findViewById(R.id.invoice_notes_tv).performClick();
        NotesAty notes = open(NotesAty.class, hub);
        assertTrue(TestSupport.show(notes, "wallet_notes").contains("发票须知 | 1. 发票金额为实际支付的订单金额。"));
        hub.findViewById(R.id.invoice_record_tv).performClick();
        RecordAty record = open(RecordAty.class, hub);
        TestSupport.await(() -> row(record, R.id.record_recy, 0) != null);
        String shown = TestSupport.show(record, "wallet_record");
        assertTrue(shown, shown.contains("发票数量：1 | 南京某某科技有限公司 | 维修3次卡 | 1张 | 共消费：¥120"));
        ((RecyclerView) record.findViewById(R.id.record_recy)).getAdapter().notifyDataSetChanged();
        assertEquals(1, ((RecyclerView) row(record, R.id.record_recy, 0).findViewById(R.id.item_record_recy)).getItemDecorationCount());
    }

    @Test
    public void meTabCountsGiftCardsThatGiftAtyLists() throws Exception {
        TestSupport.loginAs("13600000005");
        // Keeps the login token; MainAty replaces it when it starts, and waiting for the change
        // means later requests use the new one.
        Object token = Myapplication.application.getUserInfo().get("token");
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        TestSupport.await(() -> !token.equals(Myapplication.application.getUserInfo().get("token")));
        main.findViewById(R.id.main_me_rb).performClick();
        // The Me tab's views exist only once its fragment is created, hence the null check; 2
        // matches the two cards GiftAty lists.
        TestSupport.await(() -> main.findViewById(R.id.fgt_me_gift_tv) != null && text(main, R.id.fgt_me_gift_tv).equals("2"));
        main.findViewById(R.id.fgt_me_gift_re).performClick();
        GiftAty gifts = open(GiftAty.class, main);
        TestSupport.await(() -> row(gifts, R.id.gift_recy, 1) != null);
        String shown = TestSupport.show(gifts, "wallet_gifts");
        assertTrue(shown, shown.contains("日常保洁礼品卡 | 180 | 200 | 家电清洗礼品卡 | 450 | 500"));
    }

    @Test
    public void redeemCodesAndPickACouponTheAmountMeets() throws Exception {
        Store.User u = TestSupport.loginAs("13600000006");
        CouponAty coupons = Robolectric.buildActivity(CouponAty.class).setup().get();
        // An empty code closes the dialog without a request. settle lets any reply arrive, and no
        // toast at all proves none came.
        redeem(coupons, "");
        TestSupport.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        redeem(coupons, "HK99");
        TestSupport.await(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        redeem(coupons, "HK10");
        TestSupport.await(() -> row(coupons, R.id.coupon_recy, 0) != null);
        String shown = TestSupport.show(coupons, "wallet_coupons");
        assertTrue(shown, shown.contains("10 | 满减券 | 满50元使用 | 全部服务可用 | 有效期2030-12-31"));
        // Without a money extra the list only shows coupons, so a tap does not finish the
        // activity.
        row(coupons, R.id.coupon_recy, 0).performClick();
        assertFalse(coupons.isFinishing());
        redeem(coupons, "HK30");
        TestSupport.await(() -> row(coupons, R.id.coupon_recy, 1) != null);

        // In picking mode with 100.0, row 1 is refused. Row 0, the 10 coupon with a 50 minimum,
        // passes because 100 >= 50 and is returned as a Yhcard in the result intent.
        CouponAty pick = Robolectric.buildActivity(CouponAty.class, new Intent().putExtra("money", 100.0)).setup().get();
        TestSupport.await(() -> row(pick, R.id.coupon_recy, 1) != null);
        row(pick, R.id.coupon_recy, 1).performClick();
        assertEquals("不符合优惠条件", ShadowToast.getTextOfLatestToast());
        row(pick, R.id.coupon_recy, 0).performClick();
        assertTrue(pick.isFinishing());
        Yhcard back = (Yhcard) shadowOf(pick).getResultIntent().getSerializableExtra("coupon");
        assertEquals(u.coupons.get(0).getString("id") + " 10", back.getYhid() + " " + back.getMoney());
    }

    @Test
    public void helpAnswersRatesFeedbackAndOnlineService() throws Exception {
        Store.User u = TestSupport.loginAs("13600000007");
        // Reads the seeded entry's count before the click. The later +1 check works because the
        // store updates this same object.
        JSONObject faq = TestSupport.backend.store.seedArray("faq").getJSONObject(0);
        int useful = faq.optInt("useful");
        HelpAty help = Robolectric.buildActivity(HelpAty.class).setup().get();
        // Waits for position 4, that is, five rows bound.
        TestSupport.await(() -> row(help, R.id.help_recy, 4) != null);
        row(help, R.id.help_recy, 0).findViewById(R.id.item_help_content_tv).performClick();
        QuestionAty question = open(QuestionAty.class, help);
        assertTrue(TestSupport.show(question, "wallet_question").contains("客户服务 | 如何预约服务？ | 在首页选择服务项目"));
        question.findViewById(R.id.question_useful_tv).performClick();
        TestSupport.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(useful + 1, faq.optInt("useful"));

        help.findViewById(R.id.help_feedback_tv).performClick();
        FeedBackAty feedback = open(FeedBackAty.class, help);
        ((EditText) feedback.findViewById(R.id.feed_back_edit)).setText("希望增加夜间服务");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        TestSupport.await(feedback::isFinishing);
        assertEquals("提交成功 希望增加夜间服务", ShadowToast.getTextOfLatestToast() + " " + u.feedbacks.get(0).getString("content"));

        help.findViewById(R.id.help_kf_tv).performClick();
        // Online service is checked only through the first message logged under the Unicorn tag.
        assertTrue(ShadowLog.getLogsForTag("Unicorn").get(0).msg.contains("在线客服 groupId=0 staffId=123456"));
    }

    @Test
    public void billlistOffersPaidUninvoicedPackagesAndCodesRedeemOnce() throws Exception {
        Store.User u = TestSupport.loginAs("13600000008");
        recharge("600");
        // Payment type 0 leaves this order unpaid, unlike buy's type 2, so it is never offered for
        // invoicing.
        TestSupport.call(l -> new User().activetypay2("42", "1", "120", "", "0", "", "1", "南京", "张三", u.phone, "2", l));
        buy("12", "400");
        // Newest first: index 0 is the 400 package, index 1 the unpaid order made before it.
        String pack = u.orders.get(0).getString("id"), unpaid = u.orders.get(1).getString("id");
        // Books a use of the package for 10:00 on the date Tools gives at index 1.
        assertNull(TestSupport.call(l -> new User().activetycheck("", "1", Tools.INSTANCE.getDate()[1] + " 10:00", pack, l))[1]);
        buy("42", "120");
        String repair = u.orders.get(0).getString("id");
        // Only paid orders without an invoice are listed, newest first: the repair card, then the
        // package.
        assertEquals("[" + repair + ", " + pack + "]", bills().toString());
        assertTrue(bill(unpaid)[1].contains("订单不可开票"));
        // An empty email is rejected with the incomplete-information message before the order is
        // checked.
        assertTrue(TestSupport.call(l -> new User().xiabill("某公司", "0", u.phone, "张三", "南京市", "", pack, "9132", l))[1].contains("请完善发票信息"));
        // One request invoices both ids, joined by a comma; after that the list is empty and a
        // second request for the package is refused.
        assertNull(bill(pack + "," + repair)[1]);
        assertEquals("[]", bills().toString());
        assertTrue(bill(pack)[1].contains("订单不可开票"));
        JSONArray issued = new JSONArray(TestSupport.call(l -> new User().userbill(l))[0]);
        // The single issued invoice counts 2 orders and lists 2 services.
        assertEquals("2 2", issued.getJSONObject(0).getString("nums") + " " + issued.getJSONObject(0).getJSONArray("serverlist").length());

        assertNull(TestSupport.call(l -> new User().changeyhcard("HK5", l))[1]);
        // The same code succeeds once and is refused the second time.
        assertTrue(TestSupport.call(l -> new User().changeyhcard("HK5", l))[1].contains("兑换码无效"));
        String yh = u.coupons.get(0).getString("id");
        assertEquals(1, new JSONArray(TestSupport.call(l -> new User().yhcard(l))[0]).length());
        // Paying with the coupon id in the coupon slot consumes it, so the coupon list drops from
        // 1 to 0.
        TestSupport.call(l -> new User().activetypay2("42", "1", "25", "", "2", yh, "1", "南京", "张三", u.phone, "2", l));
        assertEquals(0, new JSONArray(TestSupport.call(l -> new User().yhcard(l))[0]).length());
    }

    /** A recharge the payment provider reports paid. */
    private static void recharge(String money) throws Exception {
        // recharge2 only creates the order; the signed notice from payNotice is what marks it
        // paid.
        String id = new JSONObject(TestSupport.call(l -> new User().recharge2(money, "0", l))[0]).getString("order_id");
        assertNull(TestSupport.payNotice(id)[1]);
    }

    /** Buys a package paid from the balance. */
    private static void buy(String goods, String money) {
        // Buyer name and phone are fixed and do not come from the logged-in user.
        assertNull(TestSupport.call(l -> new User().activetypay2(goods, "1", money, "", "2", "", "1", "南京", "张三", "13600000000", "2", l))[1]);
    }

    private static String[] bill(String ids) {
        // Every other field is fixed and valid, so only the ids decide whether the request
        // succeeds.
        return TestSupport.call(l -> new User().xiabill("某公司", "0", "13600000000", "张三", "南京市", "a@example.com", ids, "9132", l));
    }

    private static List<String> bills() throws Exception {
        // Returns the order ids in the order the server lists them.
        JSONArray a = new JSONArray(TestSupport.call(l -> new User().billlist(l))[0]);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) ids.add(a.getJSONObject(i).getString("id"));
        return ids;
    }

    private static void redeem(CouponAty coupons, String code) {
        coupons.findViewById(R.id.title_right).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_change_edit)).setText(code);
        // Whatever the code, the dialog must close on OK.
        d.findViewById(R.id.dialog_change_btn_ok).performClick();
        assertFalse(d.isShowing());
    }

    private static <T extends Activity> T open(Class<T> cls, Activity from) {
        // Takes the next started intent, checks its target, and builds that activity with the same
        // intent, extras included.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }


    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Rows in the statements tab PAGE. */
    private static int rows(RechargeAty a, int page) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // -1 separates a tab whose fragment or view does not exist yet from an empty list (0).
        return f.size() <= page || f.get(page).getView() == null ? -1 : ((RecyclerView) f.get(page).getView().findViewById(R.id.fgt_recharge_recy)).getAdapter().getItemCount();
    }

    /** The row at POS of the list, laid out, or null while the list is shorter. */
    private static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        int w = rv.getWidth() > 0 ? rv.getWidth() : 480;
        // Measures at the list's width, or 480 before the first layout, and up to 4000 px tall, so
        // that RecyclerView binds enough rows for the positions the tests ask for.
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + w, rv.getTop() + rv.getMeasuredHeight());
        // A position outside the laid-out range, or not yet loaded, gives no holder, hence null.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }
}
