/*
 * Robolectric tests that drive the real account screens (login, register, password reset, profile
 * tab, daily sign-in, account safety, settings) against the backend that TestSupport starts once
 * for the class. Replies from the server are awaited with waitFor and waitForToast, while checks a
 * screen makes locally before any request are asserted straight after the click. Most tests begin
 * by logging out, logging in, or registering a new account through freshAccount, whose names and
 * phone numbers come from the shared seq counter. Screens a test opens are read back with next and
 * nextScreenName instead of being launched.
 */
package com.zalmelix.gamebox;

import static com.zalmelix.gamebox.TestSupport.clickInDialog;
import static com.zalmelix.gamebox.TestSupport.meTab;
import static com.zalmelix.gamebox.TestSupport.next;
import static com.zalmelix.gamebox.TestSupport.nextScreenName;
import static com.zalmelix.gamebox.TestSupport.text;
import static com.zalmelix.gamebox.TestSupport.waitFor;
import static com.zalmelix.gamebox.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalmelix.gamebox.backend.Backend;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.ui.ForgetPwdActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.MainActivity;
import com.zalmelix.gamebox.ui.QianDaoActivity;
import com.zalmelix.gamebox.ui.RegisterActivity;
import com.zalmelix.gamebox.ui.SafeActivity;
import com.zalmelix.gamebox.ui.SettingActivity;
import com.zalmelix.gamebox.ui.TaskActivity;
import com.zalmelix.gamebox.util.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Login, register, password, profile, sign-in, account safety and settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Seeded from the clock so account names and phone numbers differ between runs; freshAccount
     * and freshPhone each increment it before use.
     */
    private static int seq = (int) (System.currentTimeMillis() % 100000);
    /**
     * Set by freshAccount so a test can read the result code the register screen returned after it
     * finished.
     */
    private static RegisterActivity lastRegister;

    @BeforeClass
    public static void backend() {
        // Runs once before any test builds an activity.
        TestSupport.startBackend();
    }

    @Test
    public void loginWithAccountAndPassword() {
        // Logging out first stops a session left by an earlier test from skipping the login form.
        MyApplication.logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "demo");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login reply arrives asynchronously, so the test waits for the screen to finish
        // before checking the session fields.
        assertTrue(waitFor(login::isFinishing));
        assertTrue(MyApplication.isLogined);
        assertEquals("demo", MyApplication.username);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusesWrongInputAndLinksToRegisterAndReset() {
        MyApplication.logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are refused locally, so the toast is there at once; the wrong password
        // needs a server round trip and so uses waitForToast.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, "demo");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitForToast("密码错误"));
        assertFalse(MyApplication.isLogined);
        // nextScreenName reads the next activity the login screen started, so both links are
        // checked without opening them.
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), nextScreenName(login));
        login.findViewById(R.id.tv_forget).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), nextScreenName(login));
    }

    @Test
    public void registerByUsernameLogsIn() {
        String name = freshAccount();
        assertTrue(MyApplication.isLogined);
        assertEquals(name, MyApplication.username);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // 200 is the result code the register screen set on success, read from the instance
        // freshAccount kept.
        assertEquals(200, shadowOf(lastRegister).getResultCode());
    }

    @Test
    public void registerChecksInputAndShowsSmsFailure() {
        MyApplication.logout();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View confirm = reg.findViewById(R.id.btn_confirm);
        // The agreement checkbox is checked before anything else, then a 7-digit phone is refused,
        // then a 2-character code.
        confirm.performClick();
        assertEquals("请先同意用户协议及隐私协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        type(reg, R.id.et_phone, "1380000");
        confirm.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_phone, "13800000001");
        type(reg, R.id.et_verify, "12");
        confirm.performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // Requesting a code for 13800000001 goes to the backend, which reports the number as
        // already registered.
        reg.findViewById(R.id.btn_verify).performClick();
        assertTrue(waitForToast("该手机号已注册"));
        ((TabLayout) reg.findViewById(R.id.tab)).getTabAt(1).select();
        // Tab 1 switches the form to username registration, where the name, password length and
        // confirmation are checked in that order.
        type(reg, R.id.et_username, "abc");
        confirm.performClick();
        assertEquals("账号只能由6到12位英文或数字组成", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_username, "abcdef");
        type(reg, R.id.et_password, "123");
        confirm.performClick();
        assertEquals("密码只能由6到12位小写英文或数字组成", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_password, "123456");
        type(reg, R.id.et_password_confirm, "123457");
        confirm.performClick();
        assertEquals("请保证前后输入的密码一致", ShadowToast.getTextOfLatestToast());
        // None of the refused inputs may close the screen.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgotPasswordResetsBySmsCode() {
        String phone = freshPhone();
        registerByPhone(phone, "abc123");
        MyApplication.logout();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // Pending main-looper work from setup is run before the fields are typed into.
        shadowOf(Looper.getMainLooper()).idle();
        type(forget, R.id.et_username, phone);
        forget.findViewById(R.id.btn_verify).performClick();
        // The backend records the code it sent, which the test reads back in place of receiving an
        // SMS.
        assertTrue(waitFor(() -> Backend.smsCode(phone) != null));
        type(forget, R.id.et_verify, Backend.smsCode(phone));
        type(forget, R.id.et_password, "new123");
        // A mismatched confirmation is refused locally, before any request.
        type(forget, R.id.et_password_confirm, "new124");
        forget.findViewById(R.id.btn_register).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_password_confirm, "new123");
        forget.findViewById(R.id.btn_register).performClick();
        assertTrue(waitFor(forget::isFinishing));
        // Logging in with the new password proves the reset reached the backend.
        TestSupport.login(phone, "new123");
    }

    @Test
    public void forgotPasswordChecksInput() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = forget.findViewById(R.id.btn_register);
        // The checks run in a fixed order: 11-digit phone, new password, confirmation, code
        // present, password format, code format; each step fills only the field the previous toast
        // asked for.
        type(forget, R.id.et_username, "1390000");
        confirm.performClick();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_username, "13900000000");
        confirm.performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_password, "abc");
        confirm.performClick();
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_password_confirm, "abc");
        confirm.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_verify, "12");
        confirm.performClick();
        assertEquals("密码只能由6到12位英文或数字组成", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_password, "abc123");
        type(forget, R.id.et_password_confirm, "abc123");
        confirm.performClick();
        assertEquals("验证码格式错误", ShadowToast.getTextOfLatestToast());
        // 13900000000 is not registered, so the backend refuses the code request.
        forget.findViewById(R.id.btn_verify).performClick();
        assertTrue(waitForToast("该手机号未注册"));
    }

    @Test
    public void profileShowsAccountAndGatesMenu() {
        MyApplication.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        assertEquals("点击立即登录", text(me, R.id.nick_name_text));
        // While logged out, the games entry on the profile tab sends the user to login.
        me.findViewById(R.id.btn_game).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(main));

        TestSupport.login();
        // A new MainActivity is built after login, because the first one rendered the logged-out
        // profile.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View user = meTab(main);
        assertEquals("小白", text(user, R.id.nick_name_text));
        assertEquals("用户名：demo", text(user, R.id.user_name_text));
        assertTrue(waitFor(() -> user.findViewById(R.id.vip_img).getVisibility() == View.GONE)); // never paid: no VIP badge
        user.findViewById(R.id.btn_safety).performClick();
        assertEquals(SafeActivity.class.getName(), nextScreenName(main));
    }

    @Test
    public void dailySignInOnce() {
        // A new account guarantees no sign-in has been made today.
        freshAccount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        View sign = me.findViewById(R.id.iv_sign);
        assertEquals(View.VISIBLE, sign.getVisibility());
        sign.performClick();
        assertTrue(waitForToast("签到成功, 获得10金币"));
        // The coin count and the selected state of the sign icon change only after the reply, so
        // both are awaited together.
        assertTrue(waitFor(() -> "10".equals(text(me, R.id.jb_text)) && sign.isSelected()));
        sign.performClick();
        // Asserted with no wait, so the repeat must be answered without waiting on the backend.
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskHubSignInOpensCheckInPage() {
        String name = freshAccount();
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        task.findViewById(R.id.cl_sign).performClick();
        // next returns the intent the task screen started, and the check-in page is then built
        // from that same intent.
        Intent open = next(task);
        assertEquals(QianDaoActivity.class.getName(), open.getComponent().getClassName());
        QianDaoActivity page = Robolectric.buildActivity(QianDaoActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.wv_lottery);
        // The loaded URL must carry the account name and a logintime parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HttpUrl.URL_RELEASE + "Qiandao/index?username=" + name + "&logintime="));
        // TestSupport.page fetches the page at that URL so its text can be checked for the sign-in
        // reward message.
        String shown = TestSupport.page(shadowOf(web).getLastLoadedUrl());
        assertTrue(shown, shown.contains("签到成功, 获得10金币"));
    }

    @Test
    public void changeAvatarFromAlbum() throws Exception {
        freshAccount();
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        // Permissions are granted up front so the dialog options go straight to their actions; in
        // the test environment the shooting option finds no camera and shows a toast.
        shadowOf(safe.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        safe.findViewById(R.id.iv_user).performClick();
        clickInDialog(R.id.shooting);
        assertEquals("没找到摄像头", ShadowToast.getTextOfLatestToast());
        safe.findViewById(R.id.iv_user).performClick();
        clickInDialog(R.id.album);
        ShadowActivity.IntentForResult pick = shadowOf(safe).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A cancelled pick is delivered first; the test then continues with a real result on the
        // same request.
        shadowOf(safe).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A real 20 by 20 PNG in the cache directory gives the upload a decodable image.
        File png = new File(safe.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(safe).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The avatar URL is replaced by one on the backend's host once the upload completes.
        assertTrue(waitFor(() -> MyApplication.headimgurl.startsWith("http://box.example/")));
    }

    @Test
    public void changeNickname() {
        String name = freshAccount();
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        safe.findViewById(R.id.rl_nickname).performClick();
        // Confirming with an empty nickname is refused locally.
        clickInDialog(R.id.btn_confirm);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        safe.findViewById(R.id.rl_nickname).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_input)).setText("小黑");
        d.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitForToast("修改成功"));
        assertEquals("小黑", text(safe.getWindow().getDecorView(), R.id.tv_nickname));
        // Logging in again and rebuilding the main screen shows the new nickname was stored by the
        // server.
        TestSupport.login(name, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("小黑", text(meTab(main), R.id.nick_name_text));

        MyApplication.logout();
        // Once logged out, the nickname row sends the user to login instead of opening the dialog.
        safe.findViewById(R.id.rl_nickname).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreenName(safe));
    }

    @Test
    public void changePasswordLogsOut() {
        String name = freshAccount();
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        safe.findViewById(R.id.rl_password).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_old)).setText("abc");
        ((EditText) d.findViewById(R.id.et_new)).setText("xyz789");
        d.findViewById(R.id.btn_confirm).performClick();
        // A too-short old password is refused and the dialog stays open for another try.
        assertEquals("密码长度不少于六位", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_old)).setText("abc123");
        d.findViewById(R.id.btn_confirm).performClick();
        // A successful change ends the session and routes to login; the final login uses the new
        // password.
        assertTrue(waitFor(() -> !MyApplication.isLogined));
        assertEquals("修改成功，请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextScreenName(safe));
        TestSupport.login(name, "xyz789");
    }

    @Test
    public void bindAndUnbindPhone() {
        freshAccount();
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        View root = safe.getWindow().getDecorView();
        // Waits until the account's safety info has loaded before using the rows.
        assertTrue(waitFor(() -> "未认证".equals(text(root, R.id.tv_identify))));
        String phone = freshPhone();
        safe.findViewById(R.id.rl_bind).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_phone)).setText("139");
        ((EditText) d.findViewById(R.id.et_verify)).setText("123456");
        // A 3-digit phone fails the format check before any code is requested.
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_phone)).setText(phone);
        d.findViewById(R.id.btn_verify).performClick();
        assertTrue(waitFor(() -> Backend.smsCode(phone) != null));
        ((EditText) d.findViewById(R.id.et_verify)).setText("12");
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_verify)).setText(Backend.smsCode(phone));
        d.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitForToast("绑定成功"));
        assertTrue(waitFor(() -> phone.equals(text(root, R.id.tv_phone))));

        // With a phone now bound, the same row opens the unbind dialog, which needs a new code for
        // that number.
        safe.findViewById(R.id.rl_bind).performClick();
        Dialog u = dialog();
        assertEquals("解绑手机", text(u, R.id.tv_title));
        u.findViewById(R.id.btn_verify).performClick();
        assertTrue(waitFor(() -> Backend.smsCode(phone) != null));
        ((EditText) u.findViewById(R.id.et_verify)).setText(Backend.smsCode(phone));
        u.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitForToast("解绑成功"));
        // An empty phone label shows the number was removed.
        assertTrue(waitFor(() -> text(root, R.id.tv_phone).isEmpty()));
    }

    @Test
    public void realNameVerification() {
        freshAccount();
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        View root = safe.getWindow().getDecorView();
        assertTrue(waitFor(() -> "未认证".equals(text(root, R.id.tv_identify))));
        safe.findViewById(R.id.rl_identity).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_name)).setText("李四");
        ((EditText) d.findViewById(R.id.et_id)).setText("110101199003071234");
        // This ID differs from the accepted one only in its last character; it is refused and the
        // dialog stays open.
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_id)).setText("110101199003071233");
        d.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitForToast("认证成功"));
        assertTrue(waitFor(() -> "已认证".equals(text(root, R.id.tv_identify))));

        // After verification the dialog shows the saved data: the name is filled in and the
        // confirm button is hidden.
        safe.findViewById(R.id.rl_identity).performClick();
        Dialog shown = dialog();
        assertTrue(waitFor(() -> "李四".equals(text(shown, R.id.et_name))));
        assertEquals(View.GONE, shown.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void settingsShowVersionAndLogOut() {
        TestSupport.login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("V1.5", text(setting.getWindow().getDecorView(), R.id.setting_tv_version));
        setting.findViewById(R.id.tv_privacy).performClick();
        // The privacy row opens the web screen; only its title extra is checked.
        assertEquals("隐私协议", next(setting).getStringExtra("title"));
        setting.findViewById(R.id.btn_logout).performClick();
        assertFalse(MyApplication.isLogined);
        assertTrue(setting.isFinishing());
        // Logging out closes settings without starting any other screen.
        assertNull(next(setting));
    }

    @Test
    public void fiveQuickVersionTapsTurnOnDebug() {
        HttpUrl.isDebug = false;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View version = setting.findViewById(R.id.cl_version);
        // Idling 10 s first lets any earlier tap window expire so the count starts from zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        try {
            for (int i = 0; i < 4; i++) {
                version.performClick();
            }
            // The 2 s pause is expected to restart the count, so the fifth tap after it must not
            // enable debug; four more quick taps then make five in a row and do.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            version.performClick();
            assertFalse(HttpUrl.isDebug);
            for (int i = 0; i < 4; i++) {
                version.performClick();
            }
            assertTrue(HttpUrl.isDebug);
        } finally {
            // isDebug is static, so it is reset even when an assertion fails, keeping later tests
            // on the release URL.
            HttpUrl.isDebug = false;
        }
    }

    // ---------- helpers ----------

    /** Registers a new username account through RegisterActivity, which also logs it in. */
    private static String freshAccount() {
        // Example: seq 4216 gives the name "tc4217x". The username tab, agreement and matching
        // passwords are all filled so that only the server can refuse, and on failure the last
        // toast goes into the error message.
        MyApplication.logout();
        String name = "tc" + (++seq) + "x";
        RegisterActivity reg = lastRegister = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TabLayout) reg.findViewById(R.id.tab)).getTabAt(1).select();
        type(reg, R.id.et_username, name);
        type(reg, R.id.et_password, "abc123");
        type(reg, R.id.et_password_confirm, "abc123");
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        reg.findViewById(R.id.btn_confirm).performClick();
        if (!waitFor(reg::isFinishing)) {
            throw new AssertionError("register failed: " + ShadowToast.getTextOfLatestToast());
        }
        return name;
    }

    private static String freshPhone() {
        // Always 11 digits: seq 4217 is incremented to 4218 and gives "13900004218".
        return "139" + String.format("%08d", ++seq);
    }

    /** Registers a phone account through RegisterActivity's phone tab with the code the backend sent. */
    private static void registerByPhone(String phone, String pwd) {
        // Uses the default phone tab, so no tab is selected; the code is read from Backend.smsCode
        // once the request has gone out.
        MyApplication.logout();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, phone);
        reg.findViewById(R.id.btn_verify).performClick();
        assertTrue(waitFor(() -> Backend.smsCode(phone) != null));
        type(reg, R.id.et_verify, Backend.smsCode(phone));
        type(reg, R.id.et_password, pwd);
        type(reg, R.id.et_password_confirm, pwd);
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        reg.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(reg::isFinishing));
    }

    /** The dialog just opened (builder dialogs show through a DialogFragment). */
    private static Dialog dialog() {
        // Idling runs the pending fragment transaction that actually shows the dialog, so
        // getLatestDialog returns the new one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills a field directly, without focus changes or key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
