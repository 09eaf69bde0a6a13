/*
 * Tests ModifyPwdActivity. submit fills the three password fields, presses finish and waits for a
 * given text in the activity's views; login drives LoginActivity and waits for the next toast. One
 * test registers a user, logs in, fails and then succeeds in changing the password, and checks
 * that only the new password logs in. The other walks the form's checks in order, expecting each
 * message and no screen started. setUp clears the static login state that LoginActivity fills.
 */
package com.telravan.xsb_children.activity;

import android.app.Activity;
import android.widget.EditText;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.login.LoginActivity;
import com.telravan.xsb_children.http.GatewayTest;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Issue 12: changing the password of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * Shared with submit, which reads the form and its views from this activity.
     */
    private ModifyPwdActivity mModify;

    @Before
    public void setUp() throws Exception {
        // Login and password change both send requests through the gateway set up here.
        AppHost.gateway();
        // Static state from other tests would otherwise make the user appear logged in.
        ProjectApplication.mIsLogin = false;
        ProjectApplication.mLoginUserInfo = null;
    }

    /** Types into the form and presses Done; returns whether the text then shows on the screen. */
    private boolean submit(String oldPwd, String newPwd, String again, String expected, long waitMs) throws Exception {
        ((EditText) mModify.findViewById(R.id.et_modify_pwd_old_password)).setText(oldPwd);
        ((EditText) mModify.findViewById(R.id.et_modify_pwd_new_password)).setText(newPwd);
        ((EditText) mModify.findViewById(R.id.et_modify_pwd_new_password_again)).setText(again);
        mModify.findViewById(R.id.btn_modify_pwd_finish_btn).performClick();
        // AppHost.texts gathers the texts in the view tree; this polls until the expected one
        // appears or waitMs runs out.
        return AppHost.runUntil(() -> AppHost.texts(mModify.getWindow().getDecorView()).contains(expected), waitMs);
    }

    /** Logs in on the login screen; returns whether it reached MainActivity. */
    private static boolean login(Activity login, String num, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_login_phonenum)).setText(num);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // The count is taken before the click, so the wait ends at the first new toast, whether
        // success or failure.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.btn_login_btn).performClick();
        AppHost.runUntil(() -> ShadowToast.shownToastCount() > toasts, 10000);
        // A successful login finishes the login screen on its way to MainActivity.
        return login.isFinishing();
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() throws Exception {
        String num = GatewayTest.register("abc123");
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), num, "abc123"));
        // Consumes the MainActivity start from the login, so later checks see only later starts.
        AppHost.nextStarted();
        mModify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();

        // A wrong old password shows the gateway's message and leaves the screen open.
        assertTrue(submit("abc999", "abc456", "abc456", "wrong old password", 10000));
        assertFalse(mModify.isFinishing());
        assertTrue(submit("abc123", "abc456", "abc456", mModify.getString(R.string.update_success), 10000));
        assertTrue(mModify.isFinishing());
        // A successful change turns off auto login and empties the stored password.
        assertFalse(SharedPreferencesUtils.getBooleanPreferences("user_info", "auto_login"));
        assertEquals("", SharedPreferencesUtils.getStringPreferences("user_info", "password"));

        // followNext launches the screen the change started, which must be LoginActivity.
        Activity login = AppHost.followNext(1000);
        assertTrue(login instanceof LoginActivity);
        assertFalse(login(login, num, "abc123"));
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(login(login, num, "abc456"));
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void checksRunInOrderEachWithItsMessage() throws Exception {
        mModify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // The cases are ordered so each passes the earlier checks and fails just one. For example,
        // "abc45" is filled in and differs from the old password but has only five characters, and
        // "abc_456" is long enough but fails the format check.
        String[][] cases = {
                {"", "abc456", "abc456", mModify.getString(R.string.please_input_old_pwd)},
                {"abc123", "", "", mModify.getString(R.string.please_input_new_pwd)},
                {"abc123", "abc123", "abc123", mModify.getString(R.string.old_and_new_passwords_cannot_be_the_same)},
                {"abc123", "abc45", "abc45", mModify.getString(R.string.password_less_than_six_hint)},
                {"abc123", "abc_456", "abc_456", mModify.getString(R.string.new_password_format_error)},
                {"abc123", "abc456", "abc457", mModify.getString(R.string.new_pwd_different)},
        };
        for (String[] c : cases) {
            // The expected message doubles as the failure text, so a failing case names itself.
            assertTrue(c[3], submit(c[0], c[1], c[2], c[3], 2000));
        }
        assertFalse(mModify.isFinishing());
        assertNull(AppHost.nextStarted());
    }
}
