/*
 * Tests the Home tab of MainAty under Robolectric and holds the helpers CatalogTest imports. home
 * starts MainAty with its permissions granted and the home page loaded; next, row, shortList,
 * idle, text and dial drive and inspect the screens after that. Several tests edit
 * TestSupport.backend().store.seed, or static state such as HomeFgt.have_show_notice, shadow view
 * flags and the location_type system property, before calling home. Each of them puts that state
 * back in finally, because it outlives the test. Started intents are consumed in order by next, so
 * checks follow click order.
 */
package com.example.liulei.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.liulei.housekeeping.Tools.QuickLocationBar;
import com.example.liulei.housekeeping.dialog.ToastDialog;
import com.example.liulei.housekeeping.dialog.ToastPermissionDialog;
import com.example.liulei.housekeeping.home.DetailsNopjAty;
import com.example.liulei.housekeeping.home.HomeFgt;
import com.example.liulei.housekeeping.home.SelectCityAty;
import com.example.liulei.housekeeping.home.TypeDetailsAty;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowView;

/** The Home tab as MainAty joins it: location, home page, notice, city pick, home items, hotline, leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * The order matters: refusedStorageWithGrantedLocationStillLocates refers to these by index,
     * with 0 as storage, 1 as location and 2 as call.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CALL_PHONE"};

    /** MainAty started with its permissions granted, once the located city's home page is in. */
    static MainAty home() throws Exception {
        // The test backend is set up before the activity starts, so the home page requests have
        // something to reach.
        TestSupport.backend();
        // Granting permissions before setup lets MainAty locate at once;
        // withoutLocationSearchAndAllServicesAskForACity shows what happens when they are not
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        // main_img turning GONE is taken as the sign that the home page has loaded.
        TestSupport.await(() -> main.findViewById(R.id.main_img).getVisibility() == View.GONE);
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a, Class<?> screen) {
        // Idling first runs any posted startActivity calls. getNextStartedActivity removes the
        // intent it returns, so repeated calls walk through the starts in order, and a null there
        // fails on getComponent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The row at POS of a list, laid out as on a screen. */
    static View row(RecyclerView rv, int pos) {
        // An exact 2000 by 2000 layout binds rows up to POS. findViewHolderForAdapterPosition
        // returns null for a row not laid out, and the itemView access then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Lays LIST out one short row high, as on a small screen, so the row it jumps to is its first visible one. */
    static void shortList(View list) {
        // A 20-pixel height leaves little more than one row visible, so after a jump the target
        // row is the first visible position.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 20);
    }

    static void idle(long ms) {
        // idleFor advances the main looper's clock, so tasks delayed up to MS run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Confirms the ToastDialog offering NUMBER and returns the dial it starts. */
    static Intent dial(Activity a, String number) {
        // The latest dialog must be the number-offering ToastDialog. OK dismisses it and starts
        // the call, which is read off the activity's shadow.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(number, ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        TextView ok = d.findViewById(R.id.btn_ok);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertFalse(d.isShowing());
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
        return call;
    }

    @Test
    public void locatedCityLoadsHomePageAndFailedFixFallsBackToNanjing() throws Exception {
        MainAty main = home();
        String shown = TestSupport.show(main, "home_located");
        assertEquals("南京市", text(main, R.id.home_address_tv));
        assertEquals("1", Myapplication.application.getUserInfo().get("city_id"));
        ViewGroup banner = main.findViewById(R.id.home_banner);
        // The banner's first child is its ViewPager, holding 3 pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.home_icon_recy)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.home_at_recy)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.home_hot_recy)).getAdapter().getItemCount());
        assertTrue(shown, shown.contains("热门服务") && shown.contains("超值套餐"));

        // With this property set, home() is run a second time. The toast and the address 南京
        // (without 市) show the fallback path, which still gives city_id 1. Clearing the property
        // in finally keeps later tests on the normal path.
        System.setProperty("location_type", "63");
        try {
            MainAty failed = home();
            assertTrue(ShadowToast.showedToast("定位失败，已开启默认地址，请检查网络是否异常"));
            assertEquals("南京", text(failed, R.id.home_address_tv));
            assertEquals("1", Myapplication.application.getUserInfo().get("city_id"));
        } finally {
            System.clearProperty("location_type");
        }
    }

    @Test
    public void cityNamesTurnIntoIdsAndUnknownCityFallsBackToNanjing() throws Exception {
        MainAty main = home();
        // The home tab is the first fragment MainAty holds.
        HomeFgt fgt = (HomeFgt) main.getSupportFragmentManager().getFragments().get(0);
        // A known name becomes id 5 and is shown as given. The unknown 拉萨市 falls back to id 1,
        // shown as 南京市.
        fgt.setCity("杭州");
        TestSupport.await(() -> "5".equals(Myapplication.application.getUserInfo().get("city_id")));
        assertEquals("杭州", text(main, R.id.home_address_tv));
        fgt.setCity("拉萨市");
        TestSupport.await(() -> "1".equals(Myapplication.application.getUserInfo().get("city_id")));
        assertEquals("南京市", text(main, R.id.home_address_tv));
    }

    @Test
    public void pullingDownReloadsHomePage() throws Exception {
        // Real animations and draw traversals let SwipeRefreshLayout run its drag and spinner
        // logic. Both flags are static and are reset in finally.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        JSONObject notice = TestSupport.backend().store.seed.getJSONObject("notice");
        String before = notice.getString("title");
        try {
            MainAty main = home();
            View refresh = main.findViewById(R.id.home_refresh);
            // The seed title changes after the first load, so only a reload can put the new title
            // on screen.
            notice.put("title", "本周末暂停预约");
            long t = SystemClock.uptimeMillis();
            // A down at y 100 is followed by moves in 20-pixel steps from 120 to 700 (30 moves),
            // then an up at 700: a 600-pixel drag.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            for (int y = 120; y <= 700; y += 20) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
            assertTrue(((SwipeRefreshLayout) refresh).isRefreshing());
            // Idling a second lets the spinner run and the reload request go out before waiting on
            // its result.
            idle(1000);
            TestSupport.await(() -> text(main, R.id.notice_title).equals("本周末暂停预约"));
            assertFalse(((SwipeRefreshLayout) refresh).isRefreshing());
        } finally {
            ShadowView.setUseRealViewAnimations(false);
            ShadowView.setUseRealDrawTraversals(false);
            // The title is put back in the shared seed.
            notice.put("title", before);
        }
    }

    @Test
    public void homeWithOneAdvertAndANoticeWithoutTitle() throws Exception {
        JSONObject seed = TestSupport.backend().store.seed;
        JSONArray ads = seed.getJSONArray("ads");
        JSONObject notice = seed.getJSONObject("notice");
        // The seed is cut to a single ad and to a notice that carries only an id.
        seed.put("ads", new JSONArray().put(ads.get(0)));
        seed.put("notice", new JSONObject().put("id", "2"));
        try {
            // The static flag is cleared so the notice logic runs again in this process.
            HomeFgt.have_show_notice = false;
            MainAty main = home();
            TestSupport.settle();
            assertEquals(8, ((RecyclerView) main.findViewById(R.id.home_icon_recy)).getAdapter().getItemCount());
            // A notice without a title keeps the notice bar hidden.
            assertEquals(View.GONE, main.findViewById(R.id.notice_box).getVisibility());
            main.findViewById(R.id.home_ads02_img).performClick();
            // With only one ad, tapping the second ad image starts nothing.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            seed.put("ads", ads);
            seed.put("notice", notice);
        }
    }

    @Test
    public void noticeDialogAndBarOpenTheNotice() throws Exception {
        // The flag is reset so the notice dialog is shown on this start.
        HomeFgt.have_show_notice = false;
        MainAty main = home();
        TestSupport.await(() -> main.findViewById(R.id.notice_box).getVisibility() == View.VISIBLE);
        String title = text(main, R.id.notice_title);
        assertTrue(title.startsWith("春节"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("通知", shadowOf(dialog).getTitle().toString());
        assertEquals("查看", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The 查看 button opens the notice in WebActivity, whose title must equal the bar's title.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
        Intent web = next(main, WebActivity.class);
        assertEquals("http://appserver.example/web/web/notice_detail/id/1", web.getStringExtra("url"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(title, text(page, R.id.title_tv));

        // Tapping the bar opens the same url and passes the title as an extra.
        main.findViewById(R.id.notice_title).performClick();
        Intent again = next(main, WebActivity.class);
        assertEquals(web.getStringExtra("url"), again.getStringExtra("url"));
        assertEquals(title, again.getStringExtra("title"));
    }

    @Test
    public void pickedCityReloadsHomeAndGoesToDetails() throws Exception {
        MainAty main = home();
        main.findViewById(R.id.home_address_tv).performClick();
        Intent pick = next(main, SelectCityAty.class);
        assertEquals("南京市", pick.getStringExtra("city_name"));
        SelectCityAty cities = Robolectric.buildActivity(SelectCityAty.class, pick).setup().get();
        ListView list = cities.findViewById(R.id.select_city_lv);
        TestSupport.await(() -> list.getAdapter() != null);
        String shown = TestSupport.show(cities, "home_select_city");
        assertTrue(shown, shown.contains("当前城市：南京市") && shown.contains("城市定位"));
        // A row's letter header is shown only on the first row of its initial, and - marks a row
        // that shares the letter above it. So BGHNS- means rows 4 and 5 both fall under S.
        assertEquals(6, list.getAdapter().getCount());
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            TextView letter = list.getAdapter().getView(i, null, list).findViewById(R.id.item_city_letter_tv);
            letters.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "-");
        }
        assertEquals("BGHNS-", letters.toString());

        // Pending posts run before the list is given its short layout.
        idle(100);
        shortList(list);
        QuickLocationBar bar = cities.findViewById(R.id.city_quicklocationbar);
        // The touch falls at the centre of slot 18 of 26 equal slots. When the bar runs from A to
        // Z, that slot holds S, which is what the assertion expects.
        float y = bar.getHeight() * 18.5f / 26;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("S", text(cities, R.id.city_dialog));
        shortList(list);
        // Position 4 is the first S row, matching the letters traced above.
        assertEquals(4, list.getFirstVisiblePosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.GONE, cities.findViewById(R.id.city_dialog).getVisibility());

        // Row 2 is the H row. Picking it finishes the screen with city_id 5 in its result.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertTrue(cities.isFinishing());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals("5", result.getStringExtra("city_id"));
        RecyclerView section = main.findViewById(R.id.home_at_recy);
        RecyclerView.Adapter<?> old = section.getAdapter();
        // Robolectric does not pass results between activities built separately, so the result is
        // handed to MainAty by hand. The changed adapter instance shows the home sections
        // reloaded.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
        TestSupport.await(() -> section.getAdapter() != old);
        assertEquals("杭州市", text(main, R.id.home_address_tv));
        assertEquals("5", Myapplication.application.getUserInfo().get("city_id"));
        row(section, 0).performClick();
        // The picked city's id travels on to the detail screen.
        assertEquals("5", next(main, TypeDetailsAty.class).getStringExtra("city_id"));
    }

    @Test
    public void homeItemsOpenTheirScreenByHrefTypeAndIsPj() throws Exception {
        MainAty main = home();
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        // The target for each banner page follows its link type; these are listed in page order.
        Class<?>[] bannerTo = {TypeDetailsAty.class, WebActivity.class, DiscoverAty.class};
        for (int i = 0; i < 3; i++) {
            pages.setCurrentItem(i, false);
            // Idling lets the page change settle before the click.
            idle(50);
            for (int k = 0; k < pages.getChildCount(); k++) {
                // ViewPager keeps neighbouring pages attached, so the page shown is found as the
                // child whose left edge equals the scroll offset.
                if (pages.getChildAt(k).getLeft() == pages.getScrollX()) pages.getChildAt(k).performClick();
            }
            Intent opened = next(main, bannerTo[i]);
            if (i == 0) assertEquals("11", opened.getStringExtra("details_id"));
            if (i == 1) assertEquals("http://appserver.example/web/web/activity", opened.getStringExtra("url"));
        }
        main.findViewById(R.id.home_ads01_img).performClick();
        assertEquals("12", next(main, TypeDetailsAty.class).getStringExtra("details_id"));
        main.findViewById(R.id.home_ads02_img).performClick();
        Intent nopj = next(main, DetailsNopjAty.class);
        assertEquals("22", nopj.getStringExtra("details_id"));
        assertEquals("1", nopj.getStringExtra("details_type"));
        assertEquals("1", nopj.getStringExtra("city_id"));
        // Id 22 opens TypeDetailsAty from the icon grid but DetailsNopjAty from the second ad, so
        // the target follows each item's own data rather than the id.
        row(main.findViewById(R.id.home_icon_recy), 3).performClick();
        assertEquals("22", next(main, TypeDetailsAty.class).getStringExtra("details_id"));
        row(main.findViewById(R.id.home_hot_recy), 1).performClick();
        Intent card = next(main, TypeDetailsAty.class);
        // The package card carries details_type 2, where the ad above carried 1.
        assertEquals("42", card.getStringExtra("details_id"));
        assertEquals("2", card.getStringExtra("details_type"));
    }

    @Test
    public void withoutLocationSearchAndAllServicesAskForACity() throws Exception {
        TestSupport.backend();
        // No permissions are granted, so MainAty asks for them and the address stays at 定位中.
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        TestSupport.settle();
        assertEquals("定位中", text(main, R.id.home_address_tv));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.home_search_img).performClick();
        assertEquals("请先选择所在城市", ShadowToast.getTextOfLatestToast());
        // The toast record is reset and the looper idled, so the second toast is checked on its
        // own.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_more_server_tv).performClick();
        assertEquals("请先选择所在城市", ShadowToast.getTextOfLatestToast());
        // Neither tap started a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedStorageWithGrantedLocationStillLocates() throws Exception {
        TestSupport.backend();
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        // Storage is reported as denied with a rationale to show, which brings up
        // ToastPermissionDialog. Location and call are granted, so locating still goes ahead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[1], PERMISSIONS[2]);
        main.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToastPermissionDialog);
        TestSupport.await(() -> text(main, R.id.home_address_tv).equals("南京市"));
    }

    @Test
    public void hotlineAsksToDialOnlyWithCallPermission() throws Exception {
        MainAty main = home();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CALL_PHONE");
        // The previous dialog is remembered so the check below can prove a denied tap opens no new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.main_kefu_rb).performClick();
        assertEquals("您未授与拨打电话权限", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        main.findViewById(R.id.main_kefu_rb).performClick();
        dial(main, main.getString(R.string.phone));
        // A ToastDialog shown with no title set hides its title view.
        ToastDialog plain = new ToastDialog(main);
        plain.show();
        assertEquals(View.GONE, plain.findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainAty main = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After more than two seconds the next press counts as a first press again and only
        // toasts.
        idle(2100);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A press within two seconds of the previous one finishes the activity.
        idle(1500);
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
