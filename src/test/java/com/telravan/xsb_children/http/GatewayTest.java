package com.telravan.xsb_children.http;

import android.widget.EditText;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.login.LoginActivity;
import com.telravan.xsb_children.bean.BaseConnectEntity;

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

    private static int sSeq;

    /** Registers a new number at the stub through MyApi (getVCode, then mobileRegister); returns it. */
    public static String register(String password) throws Exception {
        String num = String.format("1390311%04d", ++sSeq);
        ApiService api = MyApi.INSTANCE.getApiService();
        String uuid = (String) ((Map<?, ?>) api.getVCode(num).blockingFirst().getData().get(0)).get("uuid");
        assertTrue(api.submitRegist("", num, password, AppHost.gateway().getLastCode(num), uuid).blockingFirst().isSuccess());
        return num;
    }

    @Before
    public void setUp() throws Exception {
        AppHost.gateway();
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
        assertEquals("http://127.0.0.1:" + AppHost.gateway().getPort() + "/eb-gateway/login?username=1&mobileType=02",
                sent[0].url().toString());

        String saved = System.clearProperty(CommonInterceptor.GATEWAY_URL_PROPERTY);
        try {
            client.newCall(request).execute();
        } finally {
            System.setProperty(CommonInterceptor.GATEWAY_URL_PROPERTY, saved);
        }
        assertEquals("http://203.0.113.10:15080/eb-gateway/login?username=1&mobileType=02", sent[0].url().toString());
    }

    @Test
    public void stubRefusesWhatItMust() throws Exception {
        ApiService api = MyApi.INSTANCE.getApiService();
        String num = String.format("1390312%04d", ++sSeq);
        assertEquals(false, isExist(api.checkPhoneNumIsRegisted(num).blockingFirst()));
        String uuid = (String) ((Map<?, ?>) api.getVCode(num).blockingFirst().getData().get(0)).get("uuid");
        String code = AppHost.gateway().getLastCode(num);
        String wrongCode = code.equals("000000") ? "000001" : "000000";
        assertRefused("wrong verification code", api.submitRegist("", num, "abc123", wrongCode, uuid).blockingFirst());
        assertRefused("wrong verification code", api.submitRegist("", num, "abc123", code, "x" + uuid).blockingFirst());
        assertTrue(api.submitRegist("", num, "abc123", code, uuid).blockingFirst().isSuccess());
        assertEquals(true, isExist(api.checkPhoneNumIsRegisted(num).blockingFirst()));
        assertRefused("account exists", api.submitRegist("", num, "abc123", code, uuid).blockingFirst());
        assertRefused("wrong verification code", api.setNewPwd(num, "abc456", uuid, code).blockingFirst());
        assertRefused("account does not exist", api.generalLogin("13900000000", "abc123").blockingFirst());
        assertRefused("wrong old password", api.modifyPassword(num, "abc999", "abc456").blockingFirst());
        assertTrue(api.generalLogin(num, "abc123").blockingFirst().isSuccess());
    }

    private static Object isExist(BaseConnectEntity entity) {
        return ((Map<?, ?>) entity.getData().get(0)).get("isExist");
    }

    private static void assertRefused(String message, BaseConnectEntity entity) {
        assertFalse(entity.isSuccess());
        assertEquals(message, entity.getMessage());
    }
}
