/*
 * Covers the login screen: password login for a saved user, the presenter's input checks, and the
 * links to the forgotten-password and registration screens. It also covers the double-back exit,
 * character filtering in both fields, and WeChat login, whose answer comes back through
 * WXEntryActivity. setUp clears the static login state in ProjectApplication so that values from
 * an earlier test in the same process cannot leak in. Results are read from toasts, from the next
 * started intent given by AppHost, from the ProjectApplication statics, and from the "user_info"
 * and "third_party" preference files.
 */
package com.telravan.xsb_children.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.MainActivity;
import com.telravan.xsb_children.http.GatewayTest;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity mLogin;
    /**
     * Both fields are looked up in open, so each new open refreshes them.
     */
    private EditText mPhone, mPassword;

    @Before
    public void setUp() throws Exception {
        AppHost.gateway();
        ProjectApplication.mIsLogin = false;
        ProjectApplication.mLoginUserInfo = null;
        ProjectApplication.mWxLoginCode = null;
    }

    private void open() {
        mLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        mPhone = mLogin.findViewById(R.id.et_login_phonenum);
        mPassword = mLogin.findViewById(R.id.et_login_password);
    }

    /**
     * Returns the latest toast text, which may be an older toast if the click shows none.
     */
    private String click(int id) {
        mLogin.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String str(int id) {
        return mLogin.getString(id);
    }

    @Test
    public void savedUserLogsInAndOpensMain() throws Exception {
        // register with only a password returns a number chosen by the stub. Saving that number
        // and password under "user_info" before open makes the screen prefill both fields.
        String num = GatewayTest.register("abc123");
        SharedPreferencesUtils.setStringPreferences("user_info", "username", num);
        SharedPreferencesUtils.setStringPreferences("user_info", "password", "abc123");
        open();
        assertEquals(num, mPhone.getText().toString());
        assertEquals("abc123", mPassword.getText().toString());

        click(R.id.btn_login_btn);
        // Success shows the login_success toast and starts MainActivity. It also sets the static
        // login flag and user, and stores auto_login alongside the credentials.
        assertTrue(AppHost.runUntil(() -> mLogin.isFinishing(), 10000));
        assertEquals(str(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(ProjectApplication.mIsLogin);
        assertEquals(num, ProjectApplication.mLoginUserInfo.getLoginName());
        assertTrue(SharedPreferencesUtils.getBooleanPreferences("user_info", "auto_login"));
        assertEquals(num, SharedPreferencesUtils.getStringPreferences("user_info", "username"));
        assertEquals("abc123", SharedPreferencesUtils.getStringPreferences("user_info", "password"));
    }

    @Test
    public void presenterChecksShowTheirMessages() throws Exception {
        open();
        // Each check fails in turn: empty phone, then a number starting with 12, then empty
        // password, then a password with an underscore. The always-false runUntil just waits 200
        // ms so a late toast would still be counted; exactly four are counted and no screen
        // starts.
        assertEquals(str(R.string.activity_login_username_is_null), click(R.id.btn_login_btn));
        mPhone.setText("12800000000");
        assertEquals(str(R.string.phone_number_format_error), click(R.id.btn_login_btn));
        mPhone.setText("13800000000");
        assertEquals(str(R.string.activity_login_password_is_null), click(R.id.btn_login_btn));
        mPassword.setText("abc_12");
        assertEquals(str(R.string.password_format_error), click(R.id.btn_login_btn));
        AppHost.runUntil(() -> false, 200);
        assertEquals(4, ShadowToast.shownToastCount());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void linksAndWechatWithoutWechat() throws Exception {
        open();
        // With an incomplete number, the forgotten-password link opens ForgetPwdActivity without a
        // "phoneNum" extra. A full eleven-digit number is passed along instead, and the login
        // screen stays open for this link.
        mPhone.setText("1380000");
        click(R.id.tv_login_forget_pwd_btn);
        Intent forget = AppHost.nextStarted();
        assertEquals(ForgetPwdActivity.class.getName(), forget.getComponent().getClassName());
        assertNull(forget.getStringExtra("phoneNum"));
        mPhone.setText("13800000000");
        click(R.id.tv_login_forget_pwd_btn);
        assertEquals("13800000000", AppHost.nextStarted().getStringExtra("phoneNum"));
        assertFalse(mLogin.isFinishing());

        // With no WeChat package installed, the click only shows a toast and leaves no dialog
        // showing.
        assertEquals(str(R.string.wechat_was_not_detected), click(R.id.iv_login_by_wechat_btn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Unlike the forgotten-password link, the registration link finishes the login screen.
        click(R.id.tv_login_regist_btn);
        assertEquals(RegistActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(mLogin.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and shows a hint toast. After 2001 ms of fake time the
        // window has passed, so the next press counts as a first press again: it shows a second
        // toast and does not finish.
        assertTrue(mLogin.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出购库", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        assertTrue(mLogin.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(mLogin.isFinishing());

        // The second press within 2 s ends the process: System.exit is refused here so the JVM lives.
        assertEquals(Integer.valueOf(0), AppHost.exitStatus(() -> mLogin.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        // No toast accompanies the exit, so the count stays at two.
        assertTrue(mLogin.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void fieldsDropEmojiAndTwelfthCharacter() throws Exception {
        open();
        // The phone field's dialer key listener filters an emoji out before MyTextWatcher sees it.
        for (EditText field : new EditText[]{mPhone, mPassword}) {
            // Ten digits are typed with the cursor at the end. Inserting an emoji leaves the text
            // unchanged. Inserting "12" keeps only the eleventh character, so the text becomes
            // 13800000001 with the cursor at 11; both fields cap at eleven characters.
            field.setText("1380000000");
            field.setSelection(10);
            field.getText().insert(10, "\uD83D\uDE00");
            assertEquals("1380000000", field.getText().toString());
            field.getText().insert(10, "12");
            assertEquals("13800000001", field.getText().toString());
            assertEquals(11, field.getSelectionStart());
        }
        assertEquals(str(R.string.unsupported_character), ShadowToast.getTextOfLatestToast());
    }

    /** Issue 15: WeChat's login answer reaches the app through wxapi.WXEntryActivity. */
    @Test
    public void wechatCodeLogsInThroughTheGatewayAndCancelLeavesTheScreen() throws Exception {
        // A WeChat package with a signature is installed so the app detects WeChat and the button
        // starts a login instead of showing a toast.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("0a")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        mLogin = controller.get();

        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ProjectApplication.mWxLoginCode = "wx-code-0"; // an earlier login's code: a cancel must not reuse it
        click(R.id.iv_login_by_wechat_btn);
        // The login screen is paused while WXEntryActivity receives the response, as if WeChat
        // were in front, and resumed afterwards. wechatAnswers returns the entry activity, which
        // has finished by then.
        controller.pause();
        assertTrue(AppHost.wechatAnswers(cancel, "WXEntryActivity").isFinishing());
        controller.resume();
        // After a cancelled answer, 300 ms later the login screen is still open, no dialog is
        // showing, and nothing has started.
        AppHost.runUntil(() -> false, 300);
        assertFalse(mLogin.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppHost.nextStarted());

        // A response carrying a code logs in through the gateway. The screen finishes,
        // MainActivity starts, and the unionid of the stored OAuth entity is saved under
        // "third_party".
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "wx-code-1";
        click(R.id.iv_login_by_wechat_btn);
        controller.pause();
        assertTrue(AppHost.wechatAnswers(ok, "WXEntryActivity").isFinishing());
        controller.resume();
        assertTrue(AppHost.runUntil(() -> mLogin.isFinishing(), 10000));
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(ProjectApplication.mIsLogin);
        assertEquals(ProjectApplication.mOauthEntity.getUnionid(),
                SharedPreferencesUtils.getStringPreferences("third_party", "third_party_unionid"));
    }

    @Test
    public void wechatEntryKeepsNoCodeFromOtherIntentsOrOutsideTheLogin() throws Exception {
        // Launching the entry activity with a plain intent carrying no answer still finishes it at
        // once.
        Activity notFromWechat = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                com.lanvaria.qzx272294.wxapi.WXEntryActivity.class));
        assertTrue(notFromWechat.isFinishing());

        // With mWXEntryFlag at 0, a valid answer's code is not kept, and mWxLoginCode stays at the
        // null setUp left.
        ProjectApplication.mWXEntryFlag = 0;
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "wx-code-2";
        assertTrue(AppHost.wechatAnswers(ok, "WXEntryActivity").isFinishing());
        assertNull(ProjectApplication.mWxLoginCode);
    }
}
