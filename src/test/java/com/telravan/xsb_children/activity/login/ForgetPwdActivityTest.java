/*
 * Drives the forgotten-password screen against the gateway stub returned by AppHost.gateway. It
 * covers requesting a code, the sixty-second countdown on the code button, resetting the password,
 * the dialog for an unregistered number, and each input-check message. Tests create accounts with
 * GatewayTest.register and read the code the stub issued through getLastCode. They confirm a reset
 * by logging in through MyApi's ApiService. open, type, clickShows and requestCode all use the
 * mActivity field, so open must run first. Waits go through AppHost.runUntil with a timeout
 * because the replies arrive after the click returns.
 */
package com.telravan.xsb_children.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.http.ApiService;
import com.telravan.xsb_children.http.GatewayTest;
import com.telravan.xsb_children.http.MyApi;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue #6: the forgotten-password screen against the gateway stub. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    /**
     * The stub from setUp; the tests read the code sent to a number from it, and expect null when
     * no code was sent.
     */
    private GatewayServer mGateway;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mGateway = AppHost.gateway();
    }

    /**
     * When phoneExtra is given, the number goes in the "phoneNum" extra, which the first test
     * shows prefilling the phone field.
     */
    private void open(String phoneExtra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class);
        mActivity = Robolectric.buildActivity(ForgetPwdActivity.class,
                phoneExtra == null ? intent : intent.putExtra("phoneNum", phoneExtra)).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) mActivity.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the snackbar message on the screen. */
    private void clickShows(int id, String message) throws Exception {
        mActivity.findViewById(id).performClick();
        // The message itself is the assertion label, so a timeout reports which message never
        // appeared.
        assertTrue(message, AppHost.runUntil(() ->
                AppHost.texts(mActivity.getWindow().getDecorView()).contains(message), 5000));
    }

    private Button requestCode() throws Exception {
        Button getCode = mActivity.findViewById(R.id.btn_forget_pwd_get_code);
        getCode.performClick();
        // The label switching to "Again in 60 s" marks the stub's success reply and the start of
        // the countdown.
        assertTrue(AppHost.runUntil(() -> getCode.getText().toString().equals("Again in 60 s"), 5000));
        return getCode;
    }

    @Test
    public void registeredNumberGetsCodeAndResetsThePassword() throws Exception {
        GatewayTest.register("13900000201", "old123");
        open("13900000201");
        assertEquals("13900000201", ((TextView) mActivity.findViewById(R.id.et_forget_pwd_phonenum)).getText().toString());
        Button getCode = requestCode();
        // During the countdown the button refuses clicks. Idling the main looper for 60 s of fake
        // time runs the timer to its end, which restores the "Get code" label and clickability.
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Get code", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // The stub's real code plus a six-character password of letters and digits is accepted.
        // The screen then finishes with an "Updated" toast and stores the number as username in
        // "user_info".
        type(R.id.et_forget_pwd_code, mGateway.getLastCode("13900000201"));
        type(R.id.et_forget_pwd_password, "new456");
        mActivity.findViewById(R.id.btn_forget_pwd_finish_btn).performClick();
        assertTrue(AppHost.runUntil(mActivity::isFinishing, 5000));
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000201", RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info", 0).getString("username", null));
        // Logging in through the API proves the stub now rejects the old password and accepts the
        // new one.
        ApiService api = MyApi.INSTANCE.getApiService();
        assertEquals("wrong password", api.generalLogin("13900000201", "old123").blockingFirst().getMessage());
        assertTrue(api.generalLogin("13900000201", "new456").blockingFirst().isSuccess());
    }

    private AlertDialog notRegisteredDialog() throws Exception {
        mActivity.findViewById(R.id.btn_forget_pwd_get_code).performClick();
        AlertDialog[] dialog = new AlertDialog[1];
        // ProgressDialog extends AlertDialog, so it is excluded to skip the loading indicator and
        // wait for the real prompt. The assignment inside the condition keeps the dialog that was
        // found.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && (dialog[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing(), 5000));
        return dialog[0];
    }

    @Test
    public void unknownNumberOffersRegistration() throws Exception {
        open(null);
        type(R.id.et_forget_pwd_phonenum, "13900000202");
        AlertDialog dialog = notRegisteredDialog();
        // The negative button only dismisses the dialog: no activity starts, the screen stays, and
        // no code is sent to the unknown number.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.runUntil(() -> !dialog.isShowing(), 2000));
        assertFalse(mActivity.isFinishing());
        assertNull(AppHost.nextStarted());
        assertNull(mGateway.getLastCode("13900000202"));

        // Asking again shows the same dialog instance, so it is reused rather than rebuilt. Its
        // positive button opens RegistActivity with the number in "phoneNum" and closes this
        // screen.
        assertSame(dialog, notRegisteredDialog());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = AppHost.awaitNext(2000);
        assertNotNull(next);
        assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000202", next.getStringExtra("phoneNum"));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void getCodeAndFinishCheckTheirInputAndShowTheStubsRefusal() throws Exception {
        GatewayTest.register("13900000203", "old123");
        open(null);
        // The checks run in this order: empty phone, then a nine-digit number, then finish pressed
        // before any code was requested, even with the code and password filled in.
        clickShows(R.id.btn_forget_pwd_get_code, "Please enter your phone number");
        type(R.id.et_forget_pwd_phonenum, "139000002");
        clickShows(R.id.btn_forget_pwd_get_code, "The phone number is not valid");
        type(R.id.et_forget_pwd_phonenum, "13900000203");
        type(R.id.et_forget_pwd_code, "123456");
        type(R.id.et_forget_pwd_password, "new456");
        clickShows(R.id.btn_forget_pwd_finish_btn, "Please get the verification code first");

        requestCode();
        String code = mGateway.getLastCode("13900000203");
        type(R.id.et_forget_pwd_code, "");
        clickShows(R.id.btn_forget_pwd_finish_btn, "Please enter the verification code");
        // This picks a wrong six-digit code: "111111" if the stub happened to send "000000",
        // otherwise "000000", so the code can never match.
        type(R.id.et_forget_pwd_code, code.equals("000000") ? "111111" : "000000");
        // "new_45" fails the password rule because of its underscore. The wrong-code refusal only
        // appears once the password passes, and the old password still works afterwards.
        type(R.id.et_forget_pwd_password, "new_45");
        clickShows(R.id.btn_forget_pwd_finish_btn, "The password must be 6 to 11 letters or digits");
        type(R.id.et_forget_pwd_password, "new456");
        clickShows(R.id.btn_forget_pwd_finish_btn, "wrong verification code");
        assertFalse(mActivity.isFinishing());
        assertTrue(MyApi.INSTANCE.getApiService().generalLogin("13900000203", "old123").blockingFirst().isSuccess());
    }
}
