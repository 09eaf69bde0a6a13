/*
 * Exercises the HTTP path against the local gateway stub. The register helpers create accounts
 * through MyApi: they request a code, then submit it with the uuid the stub returned. The screen
 * test drives LoginActivity and counts the RetrofitLog request lines. The interceptor test runs
 * CommonInterceptor in a client that never touches the network, once with the gateway property and
 * once without. setUp points the property at the stub and clears the static login state before
 * each test.
 */
package com.telravan.xsb_children.http;

import android.widget.EditText;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.*;

/** Issue 3: the gateway stub and the HTTP path (MyApi, CommonInterceptor, MyObserver). */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {

    /**
     * Shared by all tests in the JVM, so each call gets a new number and the stub never sees a
     * repeat.
     */
    private static int sSeq;

    /** Registers a new number at the stub through MyApi; returns it. */
    public static String register(String password) throws Exception {
        // Pads to four digits: the first call gives 13903110001, and the tenth gives 13903110010.
        String num = String.format("1390311%04d", ++sSeq);
        register(num, password);
        return num;
    }

    /** Registers the number at the stub through MyApi: getVCode, then mobileRegister. */
    public static void register(String num, String password) throws Exception {
        ApiService api = MyApi.INSTANCE.getApiService();
        // The first data element comes back from gson as a map, and its uuid ties the code request
        // to the registration.
        String uuid = (String) ((Map<?, ?>) api.getVCode(num).blockingFirst().getData().get(0)).get("uuid");
        // The stub reports the last code it issued for this number, so the test never has to read
        // an SMS.
        assertTrue(api.submitRegist("", num, password, AppHost.gateway().getLastCode(num), uuid).blockingFirst().isSuccess());
    }

    @Before
    public void setUp() throws Exception {
        AppHost.gateway();
        // These are static fields, so a login from an earlier test would otherwise leak into this
        // one.
        ProjectApplication.mIsLogin = false;
        ProjectApplication.mLoginUserInfo = null;
    }

    @Test
    public void registeredNumberIsRefusedWithWrongPasswordOnScreen() throws Exception {
        String num = register("abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phonenum)).setText(num);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("abc999");
        login.findViewById(R.id.btn_login_btn).performClick();

        // Polls the looper for up to 10 s until the refusal toast shows, because the request
        // finishes on a background thread.
        assertTrue(AppHost.runUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());
        assertFalse(ProjectApplication.mIsLogin);
        int requests = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RetrofitLog")) {
            if (item.msg.contains("--> GET") || item.msg.contains("--> POST")) {
                requests++;
                assertTrue(item.msg, item.msg.contains("http://127.0.0.1:" + AppHost.gateway().getPort() + "/eb-gateway/"));
            }
        }
        // Both registration calls and the login attempt are counted, and every one had to go to
        // the stub's /eb-gateway/ path.
        assertEquals(3, requests);
    }

    @Test
    public void interceptorRewritesAddressOnlyWhenSet() throws Exception {
        final Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CommonInterceptor())
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(sent[0]).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(null, "")).build();
                }).build();
        Request request = new Request.Builder().url(UrlConstans.LOGIN_URL + "?username=1").build();

        client.newCall(request).execute();
        // With the property set, the host becomes the stub and mobileType=02 is appended after the
        // existing query.
        assertEquals("http://127.0.0.1:" + AppHost.gateway().getPort() + "/eb-gateway/login?username=1&mobileType=02",
                sent[0].url().toString());

        String saved = System.clearProperty(CommonInterceptor.GATEWAY_URL_PROPERTY);
        try {
            client.newCall(request).execute();
        } finally {
            // Put back in finally, so the later tests in this JVM still reach the stub even if the
            // call throws.
            System.setProperty(CommonInterceptor.GATEWAY_URL_PROPERTY, saved);
        }
        // With no property, the host falls back to a fixed address, and mobileType is still
        // appended.
        assertEquals("http://203.0.113.10:15080/eb-gateway/login?username=1&mobileType=02", sent[0].url().toString());
    }
}
