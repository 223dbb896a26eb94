/*
 * Drives the address screens end to end under Robolectric with native graphics, against the
 * backend that TestSupport holds. Each test logs in with its own phone number and seeds addresses
 * through the User API. It then opens each activity from the intent the previous one started,
 * using next, and passes results back with returned, so the flow follows real navigation.
 * Assertions read recycler rows after forcing a layout, and await polls until asynchronous replies
 * have been applied.
 */
package com.example.liulei.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.liulei.housekeeping.Entity.Address;
import com.example.liulei.housekeeping.Entity.Goods;
import com.example.liulei.housekeeping.home.AboutTimeAty;
import com.example.liulei.housekeeping.home.MakeAty;
import com.example.liulei.housekeeping.http.Index;
import com.example.liulei.housekeeping.http.User;
import com.example.liulei.housekeeping.me.AddressAty;
import com.example.liulei.housekeeping.me.EditAddressAty;
import com.example.liulei.housekeeping.me.MapAty;
import com.example.liulei.housekeeping.me.SearchAddressAty;
import com.example.liulei.housekeeping.me.SetAddressAty;
import com.example.liulei.housekeeping.me.ToMakeAty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Service addresses: list, add through the map or a keyword, edit, delete, default, choose for an order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressTest {

    /**
     * Reaches the list from the Me tab's third row. The expected text order puts the default label
     * after the first receiver and the set-default label after the second, and the rows show the
     * seeded size and region.
     */
    @Test
    public void listFromMeTab() throws Exception {
        login("13400000001");
        add("张一", "0");
        add("张二", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CALL_PHONE");
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        main.findViewById(R.id.main_me_rb).performClick();
        TestSupport.settle();
        // Row 2 of the Me list must start AddressAty, which next checks.
        row(main, R.id.fgt_me_recy, 2).findViewById(R.id.item_me_tv).performClick();
        AddressAty list = next(main, AddressAty.class).get();
        // The list fills asynchronously, so count is polled until both seeded rows are bound.
        TestSupport.await(() -> count(list) == 2);
        String s = show(list, "addr_list");
        assertTrue(s, s.indexOf("张一") < s.indexOf("默认地址") && s.indexOf("默认地址") < s.indexOf("张二")
                && s.indexOf("张二") < s.indexOf("设为默认") && s.contains("80㎡") && s.contains("江苏省南京市玄武区中山路1号"));
    }

    /**
     * Checks that the map still refreshes its nearby list after a cancelled edit screen and a
     * pause and resume. It then adds an address from the new spot, as default, and expects to see
     * it back in the list.
     */
    @Test
    public void addThroughMapAfterReturning() throws Exception {
        login("13400000002");
        add("王一", "0");
        AddressAty list = Robolectric.buildActivity(AddressAty.class).setup().get();
        TestSupport.await(() -> count(list) == 1);
        list.findViewById(R.id.address_add_lay).performClick();
        ActivityController<MapAty> mapCtl = next(list, MapAty.class);
        MapAty map = mapCtl.get();
        TestSupport.await(() -> count(map, R.id.map_recy) > 0);
        // Before the map moves, the first nearby result is a known name and carries the marker
        // image.
        assertEquals("梧桐苑小区", text(row(map, R.id.map_recy, 0), R.id.item_add_info_tv));
        assertEquals(View.VISIBLE, row(map, R.id.map_recy, 0).findViewById(R.id.item_add_img).getVisibility());
        show(map, "addr_map");

        map.findViewById(R.id.map_next_btn).performClick();
        // Paused while the edit screen covers it, then resumed after that screen is cancelled.
        mapCtl.pause();
        EditAddressAty cancelled = next(map, EditAddressAty.class).get();
        cancelled.onBackPressed();
        returned(map, cancelled);
        mapCtl.resume();
        ((MapView) map.findViewById(R.id.mmap)).getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(32.04, 118.76)));
        TestSupport.await(() -> text(row(map, R.id.map_recy, 0), R.id.item_add_info_tv).equals("莫愁湖畔小区"));

        map.findViewById(R.id.map_next_btn).performClick();
        EditAddressAty edit = next(map, EditAddressAty.class).get();
        assertEquals("水西门大街9号", ((TextView) edit.findViewById(R.id.edit_address_location_tv)).getText().toString());
        // Submitting without a detail line is refused with a toast, and the screen stays open for
        // the later submit.
        edit.findViewById(R.id.edit_address_submit_btn).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        fill(edit, "湖畔3栋201", "王五", "13400000002", "95");
        ((CheckBox) edit.findViewById(R.id.ed_address_cb)).setChecked(true);
        edit.findViewById(R.id.edit_address_submit_btn).performClick();
        // Finishing marks a completed save, and its toast is checked next.
        TestSupport.await(edit::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Results go back edit to map and then map to list, each with the result code that the
        // finishing screen set.
        returned(map, edit);
        returned(list, map);
        TestSupport.await(() -> count(list) == 2);
        String s = show(list, "addr_added");
        // The new address must fall after a set-default label and before the default label, with
        // its region built from the map spot and the detail that was typed.
        assertTrue(s, s.indexOf("设为默认") < s.indexOf("江苏省南京市建邺区湖畔3栋201") && s.indexOf("湖畔3栋201") < s.indexOf("默认地址"));
    }

    /**
     * Adds an address found by keyword: the results follow each keyword change, including an empty
     * result, and choosing one fills the edit screen's location.
     */
    @Test
    public void addFoundByKeyword() throws Exception {
        login("13400000003");
        AddressAty list = Robolectric.buildActivity(AddressAty.class).setup().get();
        TestSupport.settle();
        list.findViewById(R.id.address_add_lay).performClick();
        MapAty map = next(list, MapAty.class).get();
        TestSupport.await(() -> count(map, R.id.map_recy) > 0);
        map.findViewById(R.id.map_search_tv).performClick();
        SearchAddressAty search = next(map, SearchAddressAty.class).get();
        EditText keyword = search.findViewById(R.id.search_address_edit);
        keyword.setText("金陵");
        // Switching to a keyword with no matches and back shows that the list updates both ways
        // rather than keeping old rows.
        TestSupport.await(() -> count(search, R.id.search_address_recy) == 1);
        keyword.setText("机场");
        TestSupport.await(() -> count(search, R.id.search_address_recy) == 0);
        keyword.setText("金陵");
        TestSupport.await(() -> count(search, R.id.search_address_recy) == 1);
        show(search, "addr_search");
        row(search, R.id.search_address_recy, 0).performClick();
        EditAddressAty edit = next(search, EditAddressAty.class).get();
        assertEquals("汉中路102号", ((TextView) edit.findViewById(R.id.edit_address_location_tv)).getText().toString());
        fill(edit, "5栋302", "刘一", "13400000003", "60");
        edit.findViewById(R.id.edit_address_submit_btn).performClick();
        TestSupport.await(edit::isFinishing);
        returned(search, edit);
        // The search screen closes itself once the edit screen returns, so that its own result can
        // go back to the map.
        assertTrue(search.isFinishing());
        returned(map, search);
        returned(list, map);
        TestSupport.await(() -> count(list) == 1);
        String s = show(list, "addr_keyword");
        // A lone address is shown as the default even though the checkbox was never ticked.
        assertTrue(s, s.contains("江苏省南京市鼓楼区5栋302") && s.contains("默认地址"));
    }

    /**
     * Edits the first row through SetAddressAty, whose fields start from the stored values, then
     * deletes the second row and checks the backend store as well.
     */
    @Test
    public void editAndDelete() throws Exception {
        login("13400000004");
        add("李一", "0");
        add("李二", "1");
        AddressAty list = Robolectric.buildActivity(AddressAty.class).setup().get();
        TestSupport.await(() -> count(list) == 2);
        row(list, R.id.address_recy, 0).findViewById(R.id.item_address_tv_edit_tv).performClick();
        SetAddressAty set = next(list, SetAddressAty.class).get();
        assertEquals("李一", ((EditText) set.findViewById(R.id.ed_address_name_edit)).getText().toString());
        // The first seeded address opens with the default box ticked.
        assertTrue(((CheckBox) set.findViewById(R.id.ed_address_cb)).isChecked());
        fill(set, "中山路2号", "李三", "13400000004", "120");
        set.findViewById(R.id.edit_address_submit_btn).performClick();
        TestSupport.await(set::isFinishing);
        returned(list, set);
        TestSupport.await(() -> count(list) == 2);
        String s = show(list, "addr_edited");
        // The edited values replace the old ones, and the default label still comes before the
        // second receiver.
        assertTrue(s, s.contains("李三") && s.contains("中山路2号") && s.contains("120㎡") && !s.contains("李一")
                && s.indexOf("默认地址") < s.indexOf("李二"));

        row(list, R.id.address_recy, 1).findViewById(R.id.item_address_delete_tv).performClick();
        TestSupport.await(() -> count(list) == 1);
        assertFalse(show(list, "addr_deleted").contains("李二"));
        // The deletion is checked in the store kept for this phone number, not only on screen.
        assertEquals(1, TestSupport.backend.store.byPhone.get("13400000004").addresses.size());
    }

    /**
     * Moves the default to the second address from the list. Then the order form, the time screen
     * it opens, and the booking screen built from the selected-address call must all show that
     * address with the default tag.
     */
    @Test
    public void defaultShownAlike() throws Exception {
        login("13400000005");
        add("赵一", "0");
        add("赵二", "1");
        AddressAty list = Robolectric.buildActivity(AddressAty.class).setup().get();
        TestSupport.await(() -> count(list) == 2);
        assertEquals("默认地址", text(row(list, R.id.address_recy, 0), R.id.item_address_select_cb));
        assertEquals("设为默认", text(row(list, R.id.address_recy, 1), R.id.item_address_select_cb));
        row(list, R.id.address_recy, 1).findViewById(R.id.item_address_select_cb).performClick();
        // Once row 1 reads default, row 0 must have lost the label, so only one default remains.
        TestSupport.await(() -> text(row(list, R.id.address_recy, 1), R.id.item_address_select_cb).equals("默认地址"));
        assertEquals("设为默认", text(row(list, R.id.address_recy, 0), R.id.item_address_select_cb));

        MakeAty make = Robolectric.buildActivity(MakeAty.class, new Intent().putExtra("goods", goods())).setup().get();
        TestSupport.await(() -> text(make.getWindow().getDecorView(), R.id.make_address_name_tv).equals("赵二"));
        assertDefaultTag(make, true);
        make.findViewById(R.id.make_time_btn).performClick();
        AboutTimeAty time = next(make, AboutTimeAty.class).get();
        assertEquals("赵二", text(time.getWindow().getDecorView(), R.id.make_address_name_tv));
        assertDefaultTag(time, true);

        // The selected-address call's data is parsed into an Address and given to ToMakeAty as its
        // select_address extra.
        Address chosen = Address.Companion.fromJson(new JSONObject(TestSupport.call(l -> new User().getselectedarea(l))[0]));
        Intent toMake = new Intent().putExtra("goods", goods()).putExtra("select_address", chosen).putExtra("num", "1").putExtra("orderid", "0");
        ToMakeAty book = Robolectric.buildActivity(ToMakeAty.class, toMake).setup().get();
        assertEquals("赵二", text(book.getWindow().getDecorView(), R.id.make_address_name_tv));
        assertDefaultTag(book, true);
    }

    /**
     * Picks a non-default address for an order: the form opens the list, a row tap returns that
     * row, and the form shows it without the default tag.
     */
    @Test
    public void chooseForOrder() throws Exception {
        login("13400000006");
        add("钱一", "0");
        add("钱二", "1");
        MakeAty make = Robolectric.buildActivity(MakeAty.class, new Intent().putExtra("goods", goods())).setup().get();
        TestSupport.await(() -> text(make.getWindow().getDecorView(), R.id.make_address_name_tv).equals("钱一"));
        make.findViewById(R.id.make_info_re).performClick();
        // peek leaves the intent queued, so next can still take it below; the form passes
        // select_address as 1.
        Intent started = shadowOf(make).peekNextStartedActivity();
        assertEquals(1, started.getIntExtra("select_address", 0));
        AddressAty list = next(make, AddressAty.class).get();
        TestSupport.await(() -> count(list) == 2);
        row(list, R.id.address_recy, 1).performClick();
        // returned hands the list's result back to the form, which must now show the second
        // receiver.
        returned(make, list);
        assertEquals("钱二", text(make.getWindow().getDecorView(), R.id.make_address_name_tv));
        assertDefaultTag(make, false);
        show(make, "addr_chosen");
    }

    /** The POI search replacement: keyword in name or address, within the radius, nearest first. */
    @Test
    public void poiKeywordRadiusAndOrder() throws Exception {
        // The search position comes from the lat and long extras, and the ranked results are
        // checked for two keywords.
        SearchAddressAty search = Robolectric.buildActivity(SearchAddressAty.class,
                new Intent().putExtra("lat", 32.05).putExtra("long", 118.78)).setup().get();
        EditText keyword = search.findViewById(R.id.search_address_edit);
        keyword.setText("苑");
        TestSupport.await(() -> count(search, R.id.search_address_recy) > 0);
        assertEquals(Arrays.asList("梧桐苑小区", "珠江南苑小区", "鼓楼西苑小区", "太平南苑小区"), names(search));
        keyword.setText("中山路");
        // The first keyword gave four rows, so waiting for any other count shows that the second
        // keyword's results have arrived. A keyword that also gave four rows would leave this
        // waiting.
        TestSupport.await(() -> count(search, R.id.search_address_recy) != 4);
        assertEquals(Arrays.asList("梧桐苑小区", "中山路百货", "鼓楼社区医院"), names(search));
    }

    /**
     * Logs in through TestSupport, then sets city_id to 1 in the live user-info map and saves it,
     * since setUserInfo rewrites the stored preferences from that map.
     */
    private static void login(String phone) throws Exception {
        TestSupport.loginAs(phone);
        java.util.Map<String, String> info = Myapplication.application.getUserInfo();
        info.put("city_id", "1");
        Myapplication.application.setUserInfo(info);
    }

    private static void add(String receiver, String select) {
        // Seeds one address with a fixed region, detail, phone and size 80, and with the select
        // flag given; the second element of call's result must be null.
        assertNull(TestSupport.call(l -> new User().addarea("江苏省", "南京市", "玄武区", "中山路1号", receiver, "13400000000", "80", select, l))[1]);
    }

    private static Goods goods() throws Exception {
        // Loads a goods item from the details call, to pass as the goods extra.
        return Goods.Companion.fromJson(new JSONObject(TestSupport.call(l -> new Index().detailsContent("1", "11", "1", l))[0]));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the started
     * screens in order. The class check fails at once if a different screen was started.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Requires the done screen to be finishing, then delivers its result code and data to the
     * caller as the result for the intent that started it.
     */
    private static void returned(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Fills the four address fields that the add and edit screens share.
     */
    private static void fill(Activity a, String detail, String name, String phone, String size) {
        ((EditText) a.findViewById(R.id.ed_address_realarea_edit)).setText(detail);
        ((EditText) a.findViewById(R.id.ed_address_name_edit)).setText(name);
        ((EditText) a.findViewById(R.id.ed_address_phone_edit)).setText(phone);
        ((EditText) a.findViewById(R.id.ed_address_areasize_edit)).setText(size);
    }

    private static int count(AddressAty a) {
        return count(a, R.id.address_recy);
    }

    private static int count(Activity a, int recy) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(recy)).getAdapter();
        // A list with no adapter yet counts as empty, so await can poll before the list is set up.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(Activity a, int recy, int pos) {
        // Lays out first, because a holder exists only for rows bound in the latest layout; a row
        // that is not bound gives null.
        layout(a);
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(recy)).findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View v, int id) {
        // Returning an empty string for a missing row lets await predicates poll without null
        // checks.
        return v == null ? "" : ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> names(SearchAddressAty a) {
        List<String> names = new ArrayList<>();
        // Reads the names in adapter order, which is the order the search screen ranked them in.
        for (int i = 0; i < count(a, R.id.search_address_recy); i++) names.add(text(row(a, R.id.search_address_recy, i), R.id.item_add_info_tv));
        return names;
    }

    private static void assertDefaultTag(Activity a, boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, a.findViewById(R.id.make_address_default_tv).getVisibility());
    }

    /** Lays the screen out again so that rows added since the last pass exist. */
    private static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // Keeps the current size but never goes below 320 by 470, so a window that was never sized
        // still lays out its rows.
        int w = Math.max(d.getWidth(), 320), h = Math.max(d.getHeight(), 470);
        d.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, w, h);
    }

    private static String show(Activity a, String name) throws Exception {
        // Lays out first so that the rows TestSupport.show reads are current.
        layout(a);
        return TestSupport.show(a, name);
    }
}
