/*
 * Drives the registration screen against the gateway stub. It covers requesting a code and the
 * countdown on the code button, registering and then logging in, the input-check toasts, the
 * dialog for an already-registered number, and where the back key leads. The stub from setUp
 * issues the codes, which tests read with getLastCode, and GatewayTest.register creates accounts
 * in advance. open takes the intent to start with: null gives a default launch, while the
 * "fromFlag" and "phoneNum" extras change where back goes. Every helper uses the mActivity field,
 * so open must come first.
 */
package com.telravan.xsb_children.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.MainActivity;
import com.telravan.xsb_children.http.GatewayTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import gateway.GatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue #5: the registration screen against the gateway stub. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    private GatewayServer mGateway;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        // The static login flag and user are cleared so the first test can prove that registering
        // sets them.
        mGateway = AppHost.gateway();
        ProjectApplication.mIsLogin = false;
        ProjectApplication.mLoginUserInfo = null;
    }

    private void open(Intent intent) {
        mActivity = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) mActivity.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast it leads to (after the stub has answered, if asked). */
    private String toastAfterClick(int id) throws Exception {
        // Resetting first means a null latest toast stands for "no toast yet", so the wait ends
        // only on a toast from this click. If none arrives within 5000 ms, the returned text is
        // null.
        ShadowToast.reset();
        mActivity.findViewById(id).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    private void requestCode(String phone) throws Exception {
        type(R.id.et_regist_phonenum, phone);
        Button getCode = mActivity.findViewById(R.id.btn_regist_get_code);
        // The background from before the click is kept so the wait can end when the button's
        // background object changes, which marks the stub's success and the start of the
        // countdown.
        Drawable green = getCode.getBackground();
        getCode.performClick();
        assertTrue(AppHost.runUntil(() -> getCode.getBackground() != green, 5000));
        assertEquals("Again in 60 s", getCode.getText().toString());
    }

    @Test
    public void newNumberGetsCodeCountsDownRegistersAndLogsIn() throws Exception {
        open(null);
        requestCode("13800000101");
        Button getCode = mActivity.findViewById(R.id.btn_regist_get_code);
        assertFalse(getCode.isClickable());
        // While counting down, the button is grey (0xFF9E9E9E) and not clickable. After 59 s of
        // fake time one second remains; the sixtieth second restores "Get code" and clickability.
        assertEquals(0xFF9E9E9E, ((GradientDrawable) getCode.getBackground()).getColor().getDefaultColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("Again in 1 s", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Get code", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(R.id.et_regist_code, mGateway.getLastCode("13800000101"));
        type(R.id.et_regist_password, "abc123");
        // The stub's code with a valid password shows the "Registered" toast. Then MainActivity
        // starts, this screen finishes, the user is marked logged in, and the credentials are
        // saved with auto_login set.
        assertEquals("Registered", toastAfterClick(R.id.btn_regist_finish_btn));
        Intent next = AppHost.awaitNext(5000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
        assertTrue(ProjectApplication.mIsLogin);
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
        assertEquals("13800000101", prefs.getString("username", null));
        assertEquals("abc123", prefs.getString("password", null));
        assertTrue(prefs.getBoolean("auto_login", false));
    }

    @Test
    public void getCodeAndFinishCheckTheirInputAndShowTheStubsRefusal() throws Exception {
        open(null);
        // The check order is: empty phone, then a number starting with 12, then finish before any
        // code was requested. After a code is requested: empty code, empty password, a password
        // with an underscore, and finally a wrong code, which only the stub refuses. Nothing
        // starts and no login happens.
        assertEquals("Please enter your phone number", toastAfterClick(R.id.btn_regist_get_code));
        type(R.id.et_regist_phonenum, "12800000102");
        assertEquals("The phone number is not valid", toastAfterClick(R.id.btn_regist_get_code));
        type(R.id.et_regist_phonenum, "13800000102");
        type(R.id.et_regist_code, "123456");
        type(R.id.et_regist_password, "abc123");
        assertEquals("Please get the verification code first", toastAfterClick(R.id.btn_regist_finish_btn));

        requestCode("13800000102");
        String code = mGateway.getLastCode("13800000102");
        type(R.id.et_regist_code, "");
        assertEquals("Please enter the verification code", toastAfterClick(R.id.btn_regist_finish_btn));
        // The wrong code is whichever of "000000" and "111111" the stub did not send.
        type(R.id.et_regist_code, code.equals("000000") ? "111111" : "000000");
        type(R.id.et_regist_password, "");
        assertEquals("Please enter your password", toastAfterClick(R.id.btn_regist_finish_btn));
        type(R.id.et_regist_password, "abc_12");
        assertEquals("The password must be 6 to 11 letters or digits", toastAfterClick(R.id.btn_regist_finish_btn));
        type(R.id.et_regist_password, "abc123");
        assertEquals("wrong verification code", toastAfterClick(R.id.btn_regist_finish_btn));
        assertNull(AppHost.nextStarted());
        assertFalse(ProjectApplication.mIsLogin);
    }

    /**
     * The dialog is recognised by its sure button, which sets it apart from other dialogs such as
     * a loading one. Passing the previous dialog makes the wait ignore it, so a second call must
     * find a new instance.
     */
    private Dialog registeredDialog(Dialog previous) throws Exception {
        mActivity.findViewById(R.id.btn_regist_get_code).performClick();
        Dialog[] dialog = new Dialog[1];
        assertTrue(AppHost.runUntil(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != previous
                && dialog[0].isShowing() && dialog[0].findViewById(R.id.btn_registed_dialog_sure_btn) != null, 5000));
        return dialog[0];
    }

    @Test
    public void registeredNumberShowsDialogWhoseButtonsCancelOrGoToLogin() throws Exception {
        GatewayTest.register("13800000103", "abc123");
        // The code recorded at registration time lets the test show that asking again for a
        // registered number sends no new code.
        String before = mGateway.getLastCode("13800000103");
        open(null);
        type(R.id.et_regist_phonenum, "13800000103");
        Dialog dialog = registeredDialog(null);
        // Cancel only closes the dialog: the screen stays, nothing starts, and the stub's last
        // code is unchanged.
        dialog.findViewById(R.id.btn_registed_dialog_cancel_btn).performClick();
        assertTrue(AppHost.runUntil(() -> !dialog.isShowing(), 2000));
        assertFalse(mActivity.isFinishing());
        assertNull(AppHost.nextStarted());
        assertEquals(before, mGateway.getLastCode("13800000103"));

        Dialog again = registeredDialog(dialog);
        // Sure opens LoginActivity, closes both the dialog and this screen, and stores the number
        // as username in "user_info".
        again.findViewById(R.id.btn_registed_dialog_sure_btn).performClick();
        Intent next = AppHost.awaitNext(2000);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(again.isShowing());
        assertTrue(mActivity.isFinishing());
        assertEquals("13800000103", RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info", 0).getString("username", null));
    }

    /**
     * Types the number, sends a back key-down through dispatchKeyEvent, and returns the intent the
     * screen started as it finished.
     */
    private Intent back(String phone) {
        type(R.id.et_regist_phonenum, phone);
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(mActivity.isFinishing());
        return AppHost.nextStarted();
    }

    @Test
    public void backReturnsToLoginOrForgetPwdWithAValidNumber() throws Exception {
        open(null);
        // A default launch goes back to LoginActivity with the valid number attached.
        Intent toLogin = back("13800000104");
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("13800000104", toLogin.getStringExtra("phoneNum"));

        // With "fromFlag" 2, back returns to ForgetPwdActivity instead, and "phoneNum" prefills
        // the phone field.
        Intent fromForget = new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class)
                .putExtra("fromFlag", 2).putExtra("phoneNum", "13800000105");
        open(fromForget);
        assertEquals("13800000105", ((TextView) mActivity.findViewById(R.id.et_regist_phonenum)).getText().toString());
        // A ten-digit number is not valid, so no "phoneNum" extra goes along.
        Intent toForget = back("1380000010");
        assertEquals(ForgetPwdActivity.class.getName(), toForget.getComponent().getClassName());
        assertFalse(toForget.hasExtra("phoneNum"));
    }
}
