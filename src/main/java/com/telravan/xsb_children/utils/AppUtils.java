/*
 * Two WeChat helpers: one checks whether the WeChat package is installed, and the other sends a
 * login authorisation request through an IWXAPI the caller has already registered.
 */
package com.telravan.xsb_children.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 应用相关工具
 */
public class AppUtils {

    /**
     * 微信的包名
     */
    private static final String WEIXIN_PACKAGE_NAME = "com.tencent.mm";

    /**
     * 判断手机是否安装了微信
     *
     * @param context 上下文
     * @return true 已安装
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which the
            // catch turns into false.
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 拉起微信授权登录，授权结果（code）由微信回调返回
     *
     * @param api 已注册的微信接口
     */
    public static void wx(IWXAPI api) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string travels with the request and comes back with the response, letting the
        // receiver match the two.
        req.state = "wechat_login";
        api.sendReq(req);
    }
}
