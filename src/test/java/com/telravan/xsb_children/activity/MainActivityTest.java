/*
 * Drives a Robolectric-built MainActivity through its WebView bridge. Each call is encoded the way
 * the page's injected script would encode it and handed to the WebChromeClient's onJsPrompt. Tests
 * then check the JSON code returned, and the last script the activity evaluated, usually an
 * "Activity.callback(index,value);" line. setUp resets static login state, closes leftover web
 * view screens and fires onPageFinished, so the bridge script is in place before any call.
 * Requests, screens started and answers from other apps go through AppHost helpers and Robolectric
 * shadows, and tests poll with AppHost.runUntil for background work.
 */
package com.telravan.xsb_children.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.login.LoginActivity;
import com.telravan.xsb_children.bean.LoginUserInfo;
import com.telravan.xsb_children.common.KSActivityManager;
import com.telravan.xsb_children.http.CommonInterceptor;
import com.telravan.xsb_children.http.GatewayTest;
import com.telravan.xsb_children.utils.ImageUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the main page and its bridge, from the real MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The asset page the activity loads; the back-key test appends hash routes to it to stand for
     * the page's current route.
     */
    static final String INDEX = "file:///android_asset/html/index.html";
    /**
     * Kept so the scan test can pause and resume the activity around another screen.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;
    /**
     * The activity's wv_main WebView; its shadow records loaded URLs and evaluated scripts.
     */
    WebView web;

    @Before
    public void setUp() throws Exception {
        // Called before anything else in each test; the doPost test depends on the gateway it sets
        // up.
        AppHost.gateway();
        // ProjectApplication fields are static and outlive a test, so a scanned code or OAuth
        // entity from an earlier test would otherwise leak in.
        ProjectApplication.mCuptureCode = null;
        ProjectApplication.mOauthEntity = null;
        // The getDataFromNative check expects exactly these three values echoed back to the page.
        ProjectApplication.mLoginUserInfo = ProjectApplication.mGson.fromJson(
                "{\"userId\":\"7\",\"loginName\":\"13800000000\",\"userName\":\"amy\"}", LoginUserInfo.class);
        // Closes web view screens left by earlier tests, since backTo, backNative and reLogin act
        // on every open one.
        KSActivityManager.exitAllWebViewActivity();
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        web = main.findViewById(R.id.wv_main);
        // Robolectric does not load pages itself, so the finish is fired by hand; it makes the
        // activity inject the script whose "w[\"Activity\"] = api" line the first test looks for.
        shadowOf(web).getWebViewClient().onPageFinished(web, INDEX);
    }

    /** What the injected script sends for Activity.method(args...): an Integer is a function's index, a Double a number. */
    static JSONObject call(WebView web, String method, Object... args) throws Exception {
        JSONArray types = new JSONArray();
        for (Object a : args) {
            types.put(a == null ? "null" : a instanceof Integer ? "function" : a instanceof Double ? "number" : a instanceof String ? "string"
                    : a instanceof Boolean ? "boolean" : "object");
        }
        // The prompt text is a JSON object with "method", "types" and "args" keys.
        String msg = new JSONObject().put("method", method).put("types", types).put("args", new JSONArray(args)).toString();
        // The activity writes its answer into this result, which is read back below; the receiver
        // does nothing.
        JsPromptResult result = new JsPromptResult(r -> { });
        // The prompt's default value "Activity" names the bridge, and onJsPrompt must return true
        // to show it handled the prompt.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), msg, "Activity", result));
        // The answer is JSON with a "code": 200 for a handled call and 500 for an unknown method.
        return new JSONObject(result.getStringResult());
    }

    /**
     * Callbacks to the page show up here, so most checks read the last script instead of the
     * call's return.
     */
    String lastJs() {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void pageGetsLoginInfoAndReachesNativeMethods() throws Exception {
        // setUp's activity loaded the index asset.
        assertEquals(INDEX, shadowOf(web).getLastLoadedUrl());
        assertTrue(lastJs().contains("w[\"Activity\"] = api"));

        // Callback index 0 is passed through, and it comes back as the first argument of
        // Activity.callback.
        assertEquals(200, call(web, "getDataFromNative", "responseDic", 0).getInt("code"));
        assertEquals("Activity.callback(0,{\"userId\":\"7\",\"loginName\":\"13800000000\",\"userName\":\"amy\"});", lastJs());

        call(web, "toast", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(200, call(web, "log", "x").getInt("code"));

        // The same dialog object is checked before and after, so dismissProgress closes the one
        // showProgress opened.
        call(web, "showProgress");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        call(web, "dismissProgress");
        assertFalse(progress.isShowing());

        // The second argument reaches SetActivity as the "data" string extra; the trailing 1 is
        // the callback index.
        call(web, "openNative", "SetActivity", new JSONObject().put("k", 1), 1);
        Intent set = AppHost.nextStarted();
        assertEquals(SetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("{\"k\":1}", set.getStringExtra("data"));
        // A class name with no matching activity shows the app_inexistence_activity toast and
        // starts nothing, so nextStarted returns null.
        call(web, "openNative", "NoSuchActivity", new JSONObject(), null);
        assertEquals(str(R.string.app_inexistence_activity), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());

        // The arguments are the title, a URL without scheme, isRefresh, a number and the callback
        // index; the URL reaches WebViewActivity unchanged.
        call(web, "open", "Shop", "www.example.com", false, 3.0, 2);
        assertEquals("www.example.com", AppHost.nextStarted().getStringExtra(WebViewActivity.INTENT_EXTRA_NAME_URL));

        // an unknown method answers an error to the page
        assertEquals(500, call(web, "nope", "x").getInt("code"));

        // goBack finishes the main screen itself.
        call(web, "goBack");
        assertTrue(main.isFinishing());
    }

    /** The argument the page's callback got, once the background request has answered. */
    String answer(int callback) throws Exception {
        // The request answers on a background thread, so this waits up to 10000 ms for the
        // callback with this index.
        String head = "Activity.callback(" + callback + ",";
        assertTrue(AppHost.runUntil(() -> lastJs().startsWith(head), 10000));
        // Strips the head and the trailing ");" (two characters). For example,
        // "Activity.callback(1,{...});" yields "{...}".
        return lastJs().substring(head.length(), lastJs().length() - 2);
    }

    /** Issue 16: doPost requests the server for the page and hands it the answer or the error. */
    @Test
    public void doPostHandsThePageTheServersAnswerOrItsError() throws Exception {
        // Registers a user with password abc123 and returns the login name used below.
        String num = GatewayTest.register("abc123");
        String gateway = "http://203.0.113.10:15080/eb-gateway/";
        // Together with the log check below, these calls show that false sends GET, true sends
        // POST, and true with "type":"put" in the body sends PUT.
        call(web, "doPost", false, gateway + "mobile/exec?m=validateLoginName", new JSONObject().put("loginName", num), 1);
        assertTrue(new JSONObject(answer(1)).getJSONArray("data").getJSONObject(0).getBoolean("isExist"));

        call(web, "doPost", true, gateway + "login", new JSONObject().put("username", num).put("password", "abc123"), 2);
        assertEquals(num, new JSONObject(answer(2)).getJSONArray("data").getJSONObject(0).getString("loginName"));
        call(web, "doPost", true, gateway + "login", new JSONObject().put("type", "put").put("username", num).put("password", "abc 9&"), 3);
        assertEquals("wrong password", new JSONObject(answer(3)).getString("message"));
        String methods = "";
        // Collects the HTTP method from every RetrofitLog line shaped like "--> POST url".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RetrofitLog")) {
            methods += item.msg.matches(".*--> (GET|POST|PUT) .*") ? item.msg.replaceAll(".*--> (\\w+) .*", "$1") : "";
        }
        // endsWith is used because earlier requests in the test, such as the registration, log
        // their own methods first.
        assertTrue(methods, methods.endsWith("GETPOSTPUT"));

        // A path the gateway lacks answers the status line as a JSON string, "404 Not Found".
        call(web, "doPost", false, gateway + "nowhere", new JSONObject(), 4);
        assertEquals("\"404 Not Found\"", answer(4));
        // Clears the gateway URL property for this request, so it goes to the address given; the
        // error text handed to the page names that address and port.
        String saved = System.clearProperty(CommonInterceptor.GATEWAY_URL_PROPERTY);
        try {
            call(web, "doPost", false, "http://127.0.0.1:1/eb-gateway/login", new JSONObject(), 5);
            assertTrue(answer(5).contains("127.0.0.1:1"));
        } finally {
            // Put back in finally, so later tests still see the gateway address even if the
            // assertion fails.
            System.setProperty(CommonInterceptor.GATEWAY_URL_PROPERTY, saved);
        }
    }

    /** Issue 16: open's callback runs when the browser it opened closes, only when isRefresh asked for it. */
    @Test
    public void openRefreshesThePageWhenTheBrowserClosesOnlyIfAsked() throws Exception {
        // Runs once with isRefresh true and callback 12, then with false and callback 13.
        for (boolean refresh : new boolean[]{true, false}) {
            call(web, "open", "Shop", "shop.example/list", refresh, 7.0, refresh ? 12 : 13);
            // Simulates the browser closing: it is launched from the recorded intent, finished,
            // and its result code and intent are handed back to the main screen.
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            Activity browser = AppHost.launch(started.intent);
            browser.finish();
            shadowOf(main).receiveResult(started.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
            // After the false round the last script is still callback 12, which shows callback 13
            // never ran.
            assertEquals("Activity.callback(12);", lastJs());
        }
    }

    @Test
    public void uploadPicksCropsOrShootsAndCancelAnswersNull() throws Exception {
        // Holds whatever the page's file callback received last; the string "null" marks a null
        // answer.
        final Object[] got = new Object[1];
        ValueCallback<Uri[]> page = v -> got[0] = v == null ? "null" : v[0];
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        chrome.onShowFileChooser(web, page, new Chooser());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_upload_pictures_dialog_album_layout).performClick();
        // Runs work the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked image goes on to a crop request instead of straight to the page.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writeImage();
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(Uri.parse("file://" + ImageUtils.urlString), got[0]);

        // With CAMERA granted, the photograph row starts an image capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chrome.onShowFileChooser(web, page, new Chooser());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_upload_pictures_dialog_photograph_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeImage();
        // The camera result has no data intent; the page still gets the file written at
        // ImageUtils.urlString.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Uri.parse("file://" + ImageUtils.urlString), got[0]);

        chrome.onShowFileChooser(web, page, new Chooser());
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // Cancelling the chooser dialog answers the page's callback with null.
        chooser.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("null", got[0]);
    }

    /**
     * Writes three bytes to the shared image path so a file is there when a result comes in.
     */
    static void writeImage() throws Exception {
        try (FileOutputStream out = new FileOutputStream(ImageUtils.urlString)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    /**
     * Minimal chooser parameters: open mode, images only, no capture, no title or filename hint,
     * and no intent of its own.
     */
    static class Chooser extends WebChromeClient.FileChooserParams {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    }

    /**
     * Sends a "pay" custom call with a fixed order and returns the payment-style dialog it opens.
     */
    Dialog pay(int callback) throws Exception {
        JSONObject order = new JSONObject().put("orderId", 42).put("orderPayPrice", 9.5).put("orderCode", "E42");
        call(web, "callCustomNativeMethod", new JSONObject().put("methodName", "pay").put("orderInfo", order), callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void payAlipayAnswersCancelWechatWithoutAppSendsNothing() throws Exception {
        // Alipay is chosen by checking its radio button before pressing continue.
        Dialog dialog = pay(5);
        ((RadioButton) dialog.findViewById(R.id.dialog_pay_style_alipay_rb)).setChecked(true);
        dialog.findViewById(R.id.dialog_btn_pay_style_continue).performClick();
        // Waits up to 10000 ms for callback 5 to answer "cancel", then checks the pay_cancellation
        // toast.
        assertTrue(AppHost.runUntil(() -> "Activity.callback(5,\"cancel\");".equals(lastJs()), 10000));
        assertEquals(str(R.string.pay_cancellation), ShadowToast.getTextOfLatestToast());

        // The dialog's cancel button answers "cancel" at once, with no waiting.
        pay(6).findViewById(R.id.dialog_btn_pay_style_cancel).performClick();
        assertEquals("Activity.callback(6,\"cancel\");", lastJs());

        // Resets the toast count so the zero check below covers only this round.
        ShadowToast.reset();
        dialog = pay(7);
        // With no radio checked, continue takes the WeChat path; per this test's name WeChat is
        // absent, so nothing is sent.
        dialog.findViewById(R.id.dialog_btn_pay_style_continue).performClick();
        // The condition is never true, so this just lets 300 ms of background work pass.
        AppHost.runUntil(() -> false, 300);
        assertFalse(dialog.isShowing());
        // Callback 7 never ran: the last script is still round 6's, no other dialog opened and no
        // toast showed.
        assertEquals("Activity.callback(6,\"cancel\");", lastJs());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Issue 15: WeChat's pay answer reaches the page through wxapi.WXPayEntryActivity. */
    @Test
    public void wechatPayAnswerReachesThePageAsOkOrCancel() throws Exception {
        // Continue with no method checked goes to WeChat. A PayResp with the default errCode,
        // delivered through WXPayEntryActivity, finishes that activity and answers "ok".
        pay(9).findViewById(R.id.dialog_btn_pay_style_continue).performClick();
        assertTrue(AppHost.wechatAnswers(new PayResp(), "WXPayEntryActivity").isFinishing());
        assertEquals("Activity.callback(9,\"ok\");", lastJs());

        PayResp cancel = new PayResp();
        // ERR_USER_CANCEL maps to "cancel", and the same callback 9 still gets this second answer.
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        AppHost.wechatAnswers(cancel, "WXPayEntryActivity");
        assertEquals("Activity.callback(9,\"cancel\");", lastJs());

        // an answer that is no payment's reaches no page
        pay(10).findViewById(R.id.dialog_btn_pay_style_cancel).performClick();
        // A SendAuth.Resp is no payment answer, so the last script stays callback 10's "cancel"
        // from the dialog's cancel button.
        AppHost.wechatAnswers(new SendAuth.Resp(), "WXPayEntryActivity");
        assertEquals("Activity.callback(10,\"cancel\");", lastJs());
    }

    @Test
    public void scanCodeReachesThePageOnceOnResume() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera permission is granted above so the scan screen can be started.
        call(web, "openNative", "CaptureActivity", new JSONObject(), 4);
        // Pausing puts the main screen behind the scan screen, as when it is really shown.
        controller.pause();
        CaptureActivity scan = (CaptureActivity) AppHost.launch(AppHost.nextStarted());
        // The code handed to the page is the value of the URL's c parameter, "QR-77".
        scan.returnCodeResult("http://shop.example/eb.htm?c=QR-77");
        assertTrue(scan.isFinishing());
        // The scanned code reaches the page only when the main screen resumes.
        controller.resume();
        assertEquals("Activity.callback(4,{\"code\":\"QR-77\"});", lastJs());
        // The stored code is cleared after delivery; later resumes resend nothing, so callback 8
        // stays the last script.
        assertNull(ProjectApplication.mCuptureCode);
        call(web, "getDataFromNative", "responseDic", 8);
        controller.pause().resume();
        assertTrue(lastJs().startsWith("Activity.callback(8,"));
    }

    @Test
    public void reLoginDismissAndBackToCloseWhatTheyShould() throws Exception {
        // Opens three stacked browser screens A, B and C, each with its own URL.
        call(web, "open", "A", "a.example/page", false, 1.0, 1);
        Activity a = AppHost.launch(AppHost.nextStarted());
        call(web, "open", "B", "b.example/page", false, 2.0, 2);
        Activity b = AppHost.launch(AppHost.nextStarted());
        call(web, "open", "C", "c.example/page", false, 3.0, 3);
        Activity c0 = AppHost.launch(AppHost.nextStarted());
        // backTo closes the screens above the one with that URL, leaving it open.
        call(web, "backTo", "b.example/page", null);
        assertTrue(c0.isFinishing());
        assertFalse(b.isFinishing());
        // backNative pops the named page and every page above it
        call(web, "backNative", "a.example/page", null);
        assertTrue(b.isFinishing());
        assertTrue(a.isFinishing());

        // dismiss starts a fresh MainActivity and finishes this one.
        call(web, "callCustomNativeMethod", new JSONObject().put("methodName", "dismiss"), 1);
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A new main screen is needed because the first is now finishing.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web2 = second.findViewById(R.id.wv_main);
        call(web2, "open", "C", "c.example/page", false, 3.0, 1);
        Activity c = AppHost.launch(AppHost.nextStarted());
        // Set so the test can show that reLogin clears it, along with the stored user info.
        ProjectApplication.mIsLogin = true;
        call(web2, "callCustomNativeMethod", new JSONObject().put("methodName", "reLogin"), 1);
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(second.isFinishing());
        assertTrue(c.isFinishing());
        assertFalse(ProjectApplication.mIsLogin);
        assertNull(ProjectApplication.mLoginUserInfo);
    }

    @Test
    public void backOnTopPageTwiceWithinTwoSecondsExits() throws Exception {
        // One ACTION_DOWN back event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // On a hash route like a goods page or a subPage=true route, back is consumed and no exit
        // toast shows.
        web.loadUrl(INDEX + "#/goods/9");
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        web.loadUrl(INDEX + "#/shopCart?subPage=true");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, ShadowToast.shownToastCount());

        // #/mine counts as a top page: the first back press shows the exit toast.
        web.loadUrl(INDEX + "#/mine");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出购库", ShadowToast.getTextOfLatestToast());
        // Waiting 2001 ms lets the two-second window lapse, so the next press toasts again instead
        // of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // A third press within the window exits; AppHost.exitStatus captures the status, 0, and
        // the screen is finishing.
        assertEquals(Integer.valueOf(0), AppHost.exitStatus(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(main.isFinishing());
    }
}
