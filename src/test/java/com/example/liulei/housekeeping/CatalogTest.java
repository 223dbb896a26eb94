/*
 * Drives the catalogue screens reached from the Home tab under Robolectric against the test
 * backend. Each test starts MainAty through HomeTest.home, clicks into a screen, builds that
 * activity from the intent the click fired, and checks its views, extras and side effects. The
 * helpers cleaning and search wrap the two most common flows and use TestSupport.await to wait
 * until asynchronous loads land. Outgoing effects are observed through Robolectric's toast,
 * dialog, popup and log shadows, and share requests through a recording proxy put in place of
 * Myapplication.wxApi. next consumes started intents one at a time, so assertions must follow
 * click order.
 */
package com.example.liulei.housekeeping;

import static com.example.liulei.housekeeping.HomeTest.dial;
import static com.example.liulei.housekeeping.HomeTest.home;
import static com.example.liulei.housekeeping.HomeTest.next;
import static com.example.liulei.housekeeping.HomeTest.row;
import static com.example.liulei.housekeeping.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.liulei.housekeeping.Tools.PopWindowForKefu;
import com.example.liulei.housekeeping.dialog.ShareDialog;
import com.example.liulei.housekeeping.home.DetailsNopjAty;
import com.example.liulei.housekeeping.home.MoreServerAty;
import com.example.liulei.housekeeping.home.SearchAty;
import com.example.liulei.housekeeping.home.TypeDetailsAty;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The catalogue screens started from the Home tab: search, all services, a service's pages, share, customer service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogTest {

    /** The detail screen the home page's first 热门服务 item (日常保洁) opens, once its content is in. */
    static TypeDetailsAty cleaning(MainAty main) throws Exception {
        // row lays the list out first so that the holder exists. The click only records an intent,
        // so the detail screen is built from the intent that next returns.
        row(main.findViewById(R.id.home_at_recy), 0).performClick();
        TypeDetailsAty details = Robolectric.buildActivity(TypeDetailsAty.class, next(main, TypeDetailsAty.class)).setup().get();
        // The name field fills in only when the detail request returns, so callers can read price
        // and web content as soon as this method returns.
        TestSupport.await(() -> text(details, R.id.introduce_name_tv).equals("日常保洁"));
        return details;
    }

    /**
     * Types KEYWORD, fires the search editor action, waits for the loading dialog to close, and
     * returns the name of every result row in list order.
     */
    static List<String> search(SearchAty screen, String keyword) {
        EditText edit = screen.findViewById(R.id.search_edit);
        edit.setText(keyword);
        // Setting text does not move focus under Robolectric, so the field is made the current
        // focus explicitly, as it would be after typing.
        shadowOf(screen).setCurrentFocus(edit);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The dialog closing marks the end of the request, whether it returned matches or none.
        TestSupport.await(() -> !screen.mDialog.isShowing());
        RecyclerView list = screen.findViewById(R.id.search_recy);
        List<String> names = new ArrayList<>();
        // Each row goes through row, whose 2000-pixel layout binds every row these short result
        // lists hold.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.item_search_tv)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchListsOnlyTheNewMatchesAndOpensThemByIsPj() throws Exception {
        MainAty main = home();
        main.findViewById(R.id.home_search_img).performClick();
        SearchAty screen = Robolectric.buildActivity(SearchAty.class, next(main, SearchAty.class)).setup().get();
        // An empty keyword yields no rows.
        assertTrue(search(screen, "").isEmpty());
        assertEquals("[日常保洁, 保洁4次卡]", search(screen, "保洁").toString());
        // The second search shows only the 清洗 matches, so earlier results are replaced, not
        // appended to.
        assertEquals("[空调清洗, 油烟机清洗]", search(screen, "清洗").toString());
        TestSupport.show(screen, "catalog_search");
        RecyclerView list = screen.findViewById(R.id.search_recy);
        // Of two rows from the same search, the first opens TypeDetailsAty and the second opens
        // DetailsNopjAty. next removes each intent, so the second check sees only the second
        // click.
        row(list, 0).findViewById(R.id.item_search_tv).performClick();
        assertEquals("21", next(screen, TypeDetailsAty.class).getStringExtra("details_id"));
        row(list, 1).findViewById(R.id.item_search_tv).performClick();
        Intent nopj = next(screen, DetailsNopjAty.class);
        assertEquals("22", nopj.getStringExtra("details_id"));
        assertEquals("1", nopj.getStringExtra("city_id"));
    }

    @Test
    public void allServicesJumpToACategoryAndOpenAService() throws Exception {
        MainAty main = home();
        main.findViewById(R.id.home_more_server_tv).performClick();
        MoreServerAty screen = Robolectric.buildActivity(MoreServerAty.class, next(main, MoreServerAty.class)).setup().get();
        ExpandableListView groups = screen.findViewById(R.id.more_server_function_exlv);
        TestSupport.await(() -> groups.getExpandableListAdapter() != null);
        // The returned screen text serves as the assertion message, so a failure shows what was on
        // screen.
        String shown = TestSupport.show(screen, "catalog_more_server");
        assertTrue(shown, shown.contains("全部服务") && shown.contains("家居维修"));
        assertEquals(4, groups.getExpandableListAdapter().getGroupCount());
        assertTrue(groups.isGroupExpanded(3));
        // Letting pending posts run before the lists are measured means the expanded groups are in
        // place first.
        HomeTest.idle(100);
        HomeTest.shortList(groups);
        RecyclerView categories = screen.findViewById(R.id.more_server_function_recy);
        // Tapping category 3 should scroll the expandable list to group 3. The short re-layout
        // applies that scroll so the first visible position can be compared.
        row(categories, 3).performClick();
        HomeTest.shortList(groups);
        assertEquals(groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)),
                groups.getFirstVisiblePosition());
        // The packed position of group 1, child 0 is turned into a flat index, so the view fetched
        // and the click both hit that child.
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        groups.performItemClick(groups.getAdapter().getView(flat, null, groups), flat, 0);
        Intent opened = next(screen, TypeDetailsAty.class);
        assertEquals("21", opened.getStringExtra("details_id"));
        assertEquals("1", opened.getStringExtra("city_id"));
    }

    @Test
    public void serviceShowsItsIntroductionAndReviews() throws Exception {
        TestSupport.loginAs("13200000001");
        JSONObject pj = new JSONObject().put("level", "4").put("content", "阿姨很细心，打扫得很干净").put("time", "2024-05-01");
        // This seeds a finished order (status 4) for service 11 with a review in the logged-in
        // user's backend record, so the reviews tab has this text to show.
        TestSupport.backend.store.byPhone.get("13200000001").orders.add(new JSONObject()
                .put("id", TestSupport.backend.store.nextId()).put("serverid", "11").put("status", "4").put("pj", pj));
        MainAty main = home();
        TypeDetailsAty details = cleaning(main);
        assertEquals("50.0元/小时", text(details, R.id.introduce_price_tv));
        assertEquals("立即预约", text(details, R.id.introduce_make_btn));
        // The introduction is loaded into the WebView as data, and the shadow keeps the last data
        // passed.
        assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.introduce_web))
                .getLastLoadDataWithBaseURL().data.contains("保洁师上门打扫"));
        details.findViewById(R.id.type_details_evaluate_rb).performClick();
        TestSupport.await(() -> text(details, R.id.type_eva_soldsum_tv).startsWith("累计销量"));
        String shown = TestSupport.show(details, "catalog_reviews");
        assertTrue(shown, shown.contains("阿姨很细心，打扫得很干净") && shown.contains("60.0元/小时"));
        // Any positive count is accepted, since the review total depends on what the backend store
        // holds.
        assertTrue(text(details, R.id.type_eva_pjsum_tv).matches("评价（[1-9]\\d*）"));
        assertEquals(5, ((ViewGroup) details.findViewById(R.id.type_eva_star_lay)).getChildCount());

        main.findViewById(R.id.home_ads02_img).performClick();
        DetailsNopjAty nopj = Robolectric.buildActivity(DetailsNopjAty.class, next(main, DetailsNopjAty.class)).setup().get();
        TestSupport.await(() -> text(nopj, R.id.introduce_name_tv).equals("油烟机清洗"));
        assertEquals("详情", text(nopj, R.id.title_tv));
        assertEquals("120.0元/台", text(nopj, R.id.introduce_price_tv));
        // The no-review page's layout has no evaluate tab at all.
        assertNull(nopj.findViewById(R.id.type_details_evaluate_rb));
    }

    @Test
    public void shareSendsTheServicePageToWechat() throws Exception {
        MainAty main = home();
        row(main.findViewById(R.id.home_at_recy), 0).performClick();
        Intent open = next(main, TypeDetailsAty.class);
        TypeDetailsAty details;
        // The store's monitor is held while the screen is built and share is tapped. The tap
        // therefore lands before the detail data is in, and the toast shows that share refuses
        // without a url.
        synchronized (TestSupport.backend.store) {
            details = Robolectric.buildActivity(TypeDetailsAty.class, open).setup().get();
            details.findViewById(R.id.details_share).performClick();
            assertEquals("no share url", ShadowToast.getTextOfLatestToast());
        }
        TestSupport.await(() -> text(details, R.id.introduce_name_tv).equals("日常保洁"));

        IWXAPI wx = Myapplication.wxApi;
        List<Object> answers = new ArrayList<>();
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The proxy forwards every call to the real api and records each sendReq request with its
        // return value.
        Myapplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (p, m, a) -> {
                    Object answer = m.invoke(wx, a);
                    if (m.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) a[0]);
                        answers.add(answer);
                    }
                    return answer;
                });
        try {
            details.findViewById(R.id.details_share).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
            dialog.findViewById(R.id.dialog_share_tv_wechat).performClick();
            // Tapping wechat and then space sends two requests, which are checked below as session
            // and then timeline.
            dialog.findViewById(R.id.dialog_share_tv_space).performClick();
        } finally {
            // Restoring in finally means later tests get the real api even if an assertion above
            // fails.
            Myapplication.wxApi = wx;
        }
        assertEquals(2, sent.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        assertEquals("http://appserver.example/web/web/goods/id/11", ((WXWebpageObject) sent.get(0).message.mediaObject).webpageUrl);
        assertEquals("家政服务", sent.get(0).message.title);
        // Both forwarded sends returned false in this environment.
        assertEquals("[false, false]", answers.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_share_dismiss).performClick();
        assertFalse(dialog.isShowing());
        // A ShareDialog built with no share data must still take a wechat tap without throwing.
        ShareDialog plain = new ShareDialog(details);
        plain.show();
        plain.findViewById(R.id.dialog_share_tv_wechat).performClick();
    }

    @Test
    public void serviceKefuPopupCallsOrOpensOnlineService() throws Exception {
        TestSupport.loginAs("13200000002");
        // The companion's flag is cleared so that state left by an earlier test does not affect
        // this tap.
        PopWindowForKefu.Companion.setJustDismissed(false);
        MainAty main = home();
        TypeDetailsAty details = cleaning(main);
        details.findViewById(R.id.introduce_kefu_tv).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Clearing the log makes the first Unicorn entry the one this tap writes.
        ShadowLog.clear();
        pop.getContentView().findViewById(R.id.kefu_zx_tv).performClick();
        assertTrue(ShadowLog.getLogsForTag("Unicorn").get(0).msg.contains("在线客服 groupId=0 staffId=123456"));
        pop.getContentView().findViewById(R.id.kefu_phone_tv).performClick();
        // dial confirms the offered number and checks that an ACTION_CALL intent for it was
        // started.
        dial(details, details.getString(R.string.phone));
    }

    @Test
    public void contactUsListsServiceGroupsAndPhones() throws Exception {
        // home() here only prepares the backend and permissions; ContactUsAty is built on its own.
        home();
        ContactUsAty contact = Robolectric.buildActivity(ContactUsAty.class).setup().get();
        RecyclerView list = contact.findViewById(R.id.contact_us_recy);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        String shown = TestSupport.show(contact, "catalog_contact_us");
        assertTrue(shown, shown.contains("联系我们"));
        TextView online = row(list, 0).findViewById(R.id.item_contact_tv);
        TextView hotline = row(list, 1).findViewById(R.id.item_contact_tv);
        assertEquals("在线客服", online.getText().toString());
        assertEquals("服务热线", hotline.getText().toString());
        ShadowLog.clear();
        online.performClick();
        assertTrue(ShadowLog.getLogsForTag("Unicorn").get(0).msg.contains("在线客服 groupId=1"));
        // With call permission denied, the hotline tap shows a toast and requests CALL_PHONE. Once
        // permission is granted, the same tap offers the dial dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CALL_PHONE");
        hotline.performClick();
        assertEquals("您未授与拨打电话权限", ShadowToast.getTextOfLatestToast());
        assertEquals("android.permission.CALL_PHONE", shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        hotline.performClick();
        dial(contact, "400-800-1234");
    }
}
