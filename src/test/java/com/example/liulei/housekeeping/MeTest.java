/*
 * Exercises the Me tab of MainAty and the account screens it opens, each as a Robolectric activity
 * talking to the local test backend. Navigation is checked by reading the next started intent with
 * next, and the target activity is then built from that intent. Results flow back by handing the
 * child's result code and intent to the caller through receiveResult. Views are found by their
 * visible label after the window is forced into a fixed layout. Backend state in
 * TestSupport.backend.store is edited directly to set up cases and read back to check what the
 * server saved.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.liulei.housekeeping.Tools.CodeUtils;
import com.example.liulei.housekeeping.Tools.Config;
import com.example.liulei.housekeeping.http.User;
import com.example.liulei.housekeeping.login.LoginAty;
import com.example.liulei.housekeeping.login.ProtocolAty;
import com.example.liulei.housekeeping.me.*;

import housekeeping.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** The Me tab and the account screens it opens (profile, settings, phone change, about, invite, MeFgt's). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest {

    /**
     * Runs before each test. It makes sure the backend is up, grants the storage, location, call
     * and camera permissions the screens ask for, and mounts external storage so picture files can
     * be written.
     */
    @Before
    public void device() throws Exception {
        TestSupport.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CALL_PHONE", "android.permission.CAMERA");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void meTabLoggedOutThenLoggedIn() throws Exception {
        String phone = "13100000011";
        // text only matches visible views, so the Me tab has to be selected before its rows can be
        // found.
        MainAty main = onMeTab(Robolectric.buildActivity(MainAty.class).setup());
        TextView name = main.findViewById(R.id.fgt_me_name_tv);
        assertEquals("未登录", name.getText().toString());
        // While logged out, tapping the settings row starts LoginAty instead of the settings
        // screen.
        click(text(main, "设置"));
        Intent login = next(main, LoginAty.class);
        // The login is done on the backend side. Delivering RESULT_OK to the pending login intent
        // then makes the tab reload and show the phone number as the name.
        TestSupport.loginAs(phone);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        TestSupport.await(() -> name.getText().toString().equals(phone));
        TestSupport.show(main, "me_tab");
        Store.User u = TestSupport.backend.store.byPhone.get(phone);
        // The balance text is parsed as a double and compared with zero tolerance, and the gift
        // count shown must equal the size of the user's giftcards.
        assertEquals(u.balance, Double.parseDouble(str(main, R.id.fgt_me_balance_tv)), 0);
        assertEquals(String.valueOf(u.giftcards.size()), str(main, R.id.fgt_me_gift_tv));

        // rows and opens are parallel arrays: clicking the label at index i must start the
        // activity at the same index.
        String[] rows = {"编辑资料", "邀请", "地址", "帮助", "收藏夹", "设置"};
        Class<?>[] opens = {UserInfoAty.class, InvitationAty.class, AddressAty.class, HelpAty.class, CollectAty.class, SettingAty.class};
        for (int i = 0; i < rows.length; i++) {
            click(text(main, rows[i]));
            next(main, opens[i]);
        }
        click(main.findViewById(R.id.fgt_me_hp_img));
        next(main, UserInfoAty.class);
        click(main.findViewById(R.id.fgt_myorder_tv));
        next(main, MyOrderAty.class);
        click(main.findViewById(R.id.fgt_me_gift_re));
        next(main, GiftAty.class);
        click(main.findViewById(R.id.fgt_me_balance_re));
        // The intent for the balance screen carries the balance text exactly as the tab shows it.
        assertEquals(str(main, R.id.fgt_me_balance_tv), next(main, BalanceAty.class).getStringExtra("balance"));
    }

    @Test
    public void tokencheckKeepsSessionAndBadTokenLogsOut() throws Exception {
        String phone = "13100000012";
        // Location is denied here, so the token refresh below is shown to happen without that
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_COARSE_LOCATION");
        TestSupport.loginAs(phone);
        String old = token();
        Robolectric.buildActivity(MainAty.class).setup();
        // Starting MainAty triggers a token check that replaces the stored token; the wait lasts
        // until it differs from the token loginAs saved.
        TestSupport.await(() -> !old.equals(token()));
        // Reloading the persisted info proves the refreshed token was saved and matches the one
        // the server holds.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(TestSupport.backend.store.byPhone.get(phone).token, token());

        Map<String, String> info = Myapplication.application.getUserInfo();
        // The bad token is saved through setUserInfo, so the next MainAty start checks it.
        info.put("token", "bad");
        Myapplication.application.setUserInfo(info);
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        // The server rejects the token, the app drops its login, hides main_img and starts
        // LoginAty.
        TestSupport.await(() -> !Config.isLogin());
        assertEquals(View.GONE, main.findViewById(R.id.main_img).getVisibility());
        next(main, LoginAty.class);
    }

    @Test
    public void editProfileWithCroppedAvatar() throws Exception {
        String phone = "13100000013";
        TestSupport.loginAs(phone);
        Store.User u = TestSupport.backend.store.byPhone.get(phone);
        // The area is set in the backend store so the value the edit screen loads can be checked.
        u.area = "玄武区";
        // Writes a blue 160×90 PNG into the public pictures folder; the avatar saved later is
        // expected to show this blue.
        picture();
        ActivityController<MainAty> mc = Robolectric.buildActivity(MainAty.class).setup();
        MainAty main = onMeTab(mc);
        TextView name = main.findViewById(R.id.fgt_me_name_tv);
        TestSupport.await(() -> name.getText().toString().equals(phone));
        click(text(main, "编辑资料"));
        // Pausing MainAty here lets the later resume refresh the tab after the profile has been
        // saved.
        mc.pause();
        UserInfoAty edit = Robolectric.buildActivity(UserInfoAty.class, next(main, UserInfoAty.class)).setup().get();
        EditText area = edit.findViewById(R.id.textView8);
        TestSupport.await(() -> area.getText().toString().equals("玄武区"));
        click(edit.findViewById(R.id.imageView2));
        // The first item of the avatar dialog leads to the picture written above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(edit, R.id.textView9, "小王");
        TestSupport.show(edit, "me_userinfo");
        click(edit.findViewById(R.id.title_right_tv));
        TestSupport.await(edit::isFinishing);
        // Saving finishes the screen with result code 2001.
        assertEquals(2001, shadowOf(edit).getResultCode());
        assertEquals("小王", u.nickname);
        // The server keeps uploads in u.files under the key in u.header as data URIs; the prefix
        // is stripped before Base64 decoding.
        String uri = u.files.get(u.header);
        byte[] jpg = Base64.decode(uri.substring("data:image/jpg;base64,".length()), Base64.DEFAULT);
        Bitmap avatar = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        // Equal width and height show that the 160×90 source was cropped to a square before
        // upload.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        mc.resume();
        TestSupport.await(() -> name.getText().toString().equals("小王"));
        // blue draws the view and samples its centre, so this checks the picture actually shown
        // and not merely that some image was set.
        TestSupport.await(() -> blue(main.findViewById(R.id.fgt_me_hp_img)));
        UserInfoAty again = Robolectric.buildActivity(UserInfoAty.class).setup().get();
        TestSupport.await(() -> blue(again.findViewById(R.id.imageView2)));

        // Removing the token from byToken means the server no longer knows this session, so the
        // next save fails with a toast.
        TestSupport.backend.store.byToken.remove(u.token);
        UserInfoAty failing = Robolectric.buildActivity(UserInfoAty.class).setup().get();
        // The screen's initial load has to finish before save is tapped.
        TestSupport.settle();
        click(failing.findViewById(R.id.title_right_tv));
        TestSupport.await(() -> "保存用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverAnswersUploadedPicturesAnd404() throws Exception {
        // An upload of the bytes 0, 1, 2 is fetched back over HTTP by its u.header path and must
        // come back unchanged. A bundled image path answers 200, and an upload that doesn't exist
        // answers 404.
        Store.User u = TestSupport.loginAs("13100000017");
        TestSupport.call(l -> new User().userInfoUpdate("data:image/jpg;base64,AAEC", "", "", l));
        HttpURLConnection upload = fetchPicture(u.header);
        assertEquals(200, upload.getResponseCode());
        assertEquals("[0, 1, 2]", java.util.Arrays.toString(upload.getInputStream().readAllBytes()));
        assertEquals(200, fetchPicture("img/g11.png").getResponseCode());
        assertEquals(404, fetchPicture("upload/0.jpg").getResponseCode());
    }

    @Test
    public void signOutShowsLoggedOutTab() throws Exception {
        String phone = "13100000014";
        TestSupport.loginAs(phone);
        MainAty main = onMeTab(Robolectric.buildActivity(MainAty.class).setup());
        TextView name = main.findViewById(R.id.fgt_me_name_tv);
        TestSupport.await(() -> name.getText().toString().equals(phone));
        click(text(main, "设置"));
        Intent open = next(main, SettingAty.class);
        SettingAty setting = Robolectric.buildActivity(SettingAty.class, open).setup().get();
        // Signing out takes effect at once: the toast and the logged-out state are both there
        // right after the click.
        click(setting.findViewById(R.id.setting_sign_out_tv));
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(Config.isLogin());
        setting.finish();
        // Passing the settings result on to MainAty makes the tab fall back to the logged-out name
        // and a zero balance.
        shadowOf(main).receiveResult(open, shadowOf(setting).getResultCode(), null);
        assertEquals("未登录", name.getText().toString());
        assertEquals("0", str(main, R.id.fgt_me_balance_tv));
    }

    @Test
    public void changePhoneWithBothSmsCodes() throws Exception {
        String phone = "13100000015", fresh = "13100000016";
        TestSupport.loginAs(phone);
        SettingAty setting = Robolectric.buildActivity(SettingAty.class).setup().get();
        click(setting.findViewById(R.id.setting_exit_tv));
        SetPhoneAty step1 = Robolectric.buildActivity(SetPhoneAty.class, next(setting, SetPhoneAty.class)).setup().get();
        // The first step shows the current phone number at the end of its label.
        assertTrue(str(step1, R.id.set_phone_tv).endsWith(phone));
        sendSms(step1, R.id.setphone_imgcode_edit, R.id.setphone_getcode_tv);
        type(step1, R.id.setphone_code_edit, TestSupport.backend.store.smsCodes.get(phone));
        click(step1.findViewById(R.id.setphone_next_btn));

        UpdatePhoneAty step2 = Robolectric.buildActivity(UpdatePhoneAty.class, next(step1, UpdatePhoneAty.class)).setup().get();
        EditText number = step2.findViewById(R.id.update_phone_edit);
        // A seven-digit number is rejected on the device with a toast.
        number.setText("1310000");
        click(step2.findViewById(R.id.update_btn));
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        number.setText(fresh);
        type(step2, R.id.update_imgcode_edit, CodeUtils.getInstance().getCode());
        // Tapping the image-code picture must not send an SMS to the new number, which the null
        // check below confirms.
        click(step2.findViewById(R.id.update_code_img));
        TestSupport.settle();
        assertNull(TestSupport.backend.store.smsCodes.get(fresh));
        sendSms(step2, R.id.update_imgcode_edit, R.id.update_getcode_tv);
        type(step2, R.id.update_code_edit, TestSupport.backend.store.smsCodes.get(fresh));
        click(step2.findViewById(R.id.update_btn));
        TestSupport.await(step2::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // The finished step starts MainAty with the "resfrsh" extra set to true.
        assertTrue(next(step2, MainAty.class).getBooleanExtra("resfrsh", false));
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(fresh, Myapplication.application.getUserInfo().get("phone"));
        // The server moves the account: the current token now maps to the new phone, and the old
        // phone has no entry left.
        assertEquals(fresh, TestSupport.backend.store.byToken.get(token()).phone);
        assertNull(TestSupport.backend.store.byPhone.get(phone));
    }

    @Test
    public void aboutVersionHotlineAgreementAndGuide() throws Exception {
        AboutAty about = Robolectric.buildActivity(AboutAty.class).setup().get();
        assertEquals("当前版本号：1", str(about, R.id.about_packagecode_tv));
        click(about.findViewById(R.id.about_contact_me_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400 123 4567", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the hotline dialog starts an ACTION_CALL whose tel: URI has the spaces of the
        // displayed number removed.
        click(dialog.findViewById(R.id.btn_ok));
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4001234567", call.getAction() + " " + call.getData());

        click(about.findViewById(R.id.about_protocol_tv));
        ProtocolAty protocol = Robolectric.buildActivity(ProtocolAty.class, next(about, ProtocolAty.class)).setup().get();
        assertEquals("http://appapi.housekeeping.example/web/web/ua",
                shadowOf((WebView) protocol.findViewById(R.id.protocol_web)).getLastLoadedUrl());
        click(about.findViewById(R.id.about_hello_tv));
        HelloPageAty hello = Robolectric.buildActivity(HelloPageAty.class, next(about, HelloPageAty.class)).setup().get();
        View close = hello.findViewById(R.id.hello_btn);
        // The guide's close button stays disabled until the pager reaches index 2, and tapping it
        // then finishes the screen.
        assertFalse(close.isEnabled());
        ((ViewPager) hello.findViewById(R.id.hello_pager)).setCurrentItem(2);
        assertTrue(close.isEnabled());
        click(close);
        assertTrue(hello.isFinishing());
    }

    @Test
    public void inviteGetsWeChatsAnswerThatItIsMissing() throws Exception {
        InvitationAty invite = Robolectric.buildActivity(InvitationAty.class).setup().get();
        click(invite.findViewById(R.id.invitation_wechat_tv));
        click(invite.findViewById(R.id.invitation_quan_tv));
        // Under Robolectric the share SDK reports the messaging app as missing, so neither share
        // button starts anything and the screen stays open.
        assertFalse(Myapplication.wxApi.isWXAppInstalled());
        assertNull(shadowOf(invite).getNextStartedActivity());
        assertFalse(invite.isFinishing());
    }

    @Test
    public void meFgtHelpOpensHelp() throws Exception {
        TestSupport.loginAs("13100000018");
        // MeFgt is hosted in a bare FragmentActivity, and commitNow attaches it synchronously so
        // its views can be found straight away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFgt()).commitNow();
        click(host.findViewById(R.id.me_help_tv));
        next(host, HelpAty.class);
    }

    @Test
    public void memberCentreShowsFourBenefits() throws Exception {
        MemberAty member = Robolectric.buildActivity(MemberAty.class).setup().get();
        // The benefit list must have exactly four items, and the rendered screen must contain the
        // member-centre title.
        assertEquals(4, ((RecyclerView) member.findViewById(R.id.member_recy)).getAdapter().getItemCount());
        assertTrue(TestSupport.show(member, "me_member").contains("会员中心"));
    }

    @Test
    public void changeDataTakesNicknameSexAndPhoto() throws Exception {
        File picture = picture();
        ChangeDataAty change = Robolectric.buildActivity(ChangeDataAty.class).setup().get();
        // An empty permission result for the camera request code must not start any activity.
        change.onRequestPermissionsResult(change.getCAMERA_REQUEST_CODE(), new String[0], new int[0]);
        assertNull(shadowOf(change).getNextStartedActivity());
        click(change.findViewById(R.id.change_nickname_re));
        Intent open = next(change, SetNicknameAty.class);
        SetNicknameAty nickname = Robolectric.buildActivity(SetNicknameAty.class, open).setup().get();
        type(nickname, R.id.nackname_edit, "阿明");
        // title_right saves the nickname. returnTo passes the child's result back so the change
        // screen shows the new value.
        click(nickname.findViewById(R.id.title_right));
        returnTo(change, open, nickname);
        assertEquals("阿明", str(change, R.id.change_nickname_tv));

        click(change.findViewById(R.id.change_sex_re));
        open = next(change, SetSexAty.class);
        SetSexAty sex = Robolectric.buildActivity(SetSexAty.class, open).setup().get();
        // With no sex chosen, saving keeps the screen open.
        click(sex.findViewById(R.id.title_right));
        assertFalse(sex.isFinishing());
        ((RadioButton) sex.findViewById(R.id.sex_women_rb)).setChecked(true);
        click(sex.findViewById(R.id.title_right));
        returnTo(change, open, sex);
        assertEquals("女", str(change, R.id.change_sex_tv));

        click(change.findViewById(R.id.change_head_img));
        open = next(change, CameraAty.class);
        CameraAty camera = Robolectric.buildActivity(CameraAty.class, open).setup().get();
        // The first dialog option starts a capture whose output URI uses the
        // "housekeeping.provider" authority. After RESULT_OK, the result intent carries a file
        // that exists.
        click(camera.findViewById(R.id.dialog_tv1));
        Intent shot = shadowOf(camera).getNextStartedActivity();
        assertEquals("housekeeping.provider", ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
        assertTrue(((File) shadowOf(camera).getResultIntent().getSerializableExtra("file")).exists());

        // A fresh CameraAty is built from the same intent to try the second option, picking an
        // existing image. The result must hold the same file that the returned file URI points to.
        camera = Robolectric.buildActivity(CameraAty.class, open).setup().get();
        click(camera.findViewById(R.id.dialog_tv2));
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertEquals(picture, shadowOf(camera).getResultIntent().getSerializableExtra("file"));
        returnTo(change, open, camera);
        TestSupport.show(change, "me_change_data");
    }

    /**
     * Selects the Me tab and lets posted work settle, so tab views are laid out and filled before
     * use.
     */
    private static MainAty onMeTab(ActivityController<MainAty> controller) {
        MainAty main = controller.get();
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(R.id.main_me_rb);
        TestSupport.settle();
        return main;
    }

    private static String token() {
        return Myapplication.application.getUserInfo().get("token");
    }

    /**
     * The picture is wider than it is tall, so a square crop can be detected, and plain blue, so
     * blue() can recognise it once drawn.
     */
    private static File picture() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static HttpURLConnection fetchPicture(String path) throws Exception {
        // The image_url string resource plus the path gives the full address. openConnection
        // doesn't connect yet; getResponseCode does that.
        return (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.image_url) + path).openConnection();
    }

    /** Whether the middle of what the view shows is the blue of the test picture. */
    private static boolean blue(ImageView v) {
        // A view that hasn't been laid out has zero width. Returning false lets the awaiting
        // caller keep polling, and it avoids creating a zero-sized bitmap, which would throw.
        if (v.getWidth() == 0) return false;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int c = b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
        // Loose thresholds allow for the colour shifts of scaling and JPEG compression of the
        // upload.
        return Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60;
    }

    /**
     * Tries a wrong image code first and expects the toast, then enters the real code from
     * CodeUtils. The send counts as accepted once the button shows the countdown suffix.
     */
    private void sendSms(Activity screen, int imgCode, int getCode) {
        EditText code = screen.findViewById(imgCode);
        TextView button = screen.findViewById(getCode);
        code.setText("x");
        click(button);
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(CodeUtils.getInstance().getCode());
        click(button);
        TestSupport.await(() -> button.getText().toString().endsWith("s后重新获取"));
    }

    /**
     * getNextStartedActivity consumes the started intents in order, so each call checks the next
     * screen started by from and hands back its intent for building that screen.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The child must already be finishing; its result code and intent are then delivered to caller
     * as the answer to open.
     */
    private static void returnTo(Activity caller, Intent open, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(open, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String str(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static TextView text(Activity a, String label) {
        // Measuring and laying out the decor view at a fixed 480×800 puts views that build their
        // children during layout in place before the search.
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
        return find(d, label);
    }

    /**
     * Depth-first search that skips any view not VISIBLE together with all its children and
     * returns the first TextView whose text equals label. It returns null when nothing matches, so
     * a caller clicking the result would then throw.
     */
    private static TextView find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), label);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Same idle-after-click helper as in the login tests: posted work runs before the next
     * assertion.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
