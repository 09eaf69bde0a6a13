/*
 * Process-wide static state: onCreate sets up the application context, a shared Gson and the
 * WeChat API handle. The login and callback fields are written and read directly by activities.
 */
package com.telravan.xsb_children;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.telravan.xsb_children.bean.LoginUserInfo;
import com.telravan.xsb_children.bean.OauthEntity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用入口，保存全局共享的状态
 */
public class ProjectApplication extends Application {

    /**
     * 应用级上下文
     */
    public static Context mContext;

    /**
     * 当前显示的Activity（BaseActivity在onCreate、onResume时更新）
     */
    public static Context mCurrentContext;

    /**
     * 全局共用的Gson
     */
    public static Gson mGson;

    /**
     * 应用级的微信接口（支付请求经它发出）
     */
    public static IWXAPI mIWXApi;

    /**
     * 是否已登录
     */
    public static boolean mIsLogin = false;

    /**
     * 账号登录的用户信息
     */
    public static LoginUserInfo mLoginUserInfo;

    /**
     * 第三方登录的用户信息
     */
    public static OauthEntity mOauthEntity;

    /**
     * 扫码得到的内容，MainActivity在onResume时交给页面后清空
     */
    public static String mCuptureCode;

    /**
     * 微信授权登录返回的code
     */
    public static String mWxLoginCode;

    /**
     * 微信回调的来源标识（2：微信登录）
     */
    public static int mWXEntryFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored so that static code elsewhere can use it without
        // holding an activity.
        mContext = getApplicationContext();
        mGson = new Gson();
        mIWXApi = WXAPIFactory.createWXAPI(this, null);
        // The handle is created and registered here, before any activity runs, because
        // WXEntryActivity calls handleIntent on it without a null check.
        mIWXApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
