/*
 * Keeps the login fields on ProjectApplication and the saved auto-login settings in step through
 * three transitions: phone login, third-party login and logout. Each method sets mIsLogin and at
 * most one of mLoginUserInfo and mOauthEntity, so no more than one login kind is active at a time.
 * Each preference write is committed before the next one runs.
 */
package com.telravan.xsb_children.utils;

import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.bean.LoginUserInfo;
import com.telravan.xsb_children.bean.OauthEntity;
import com.telravan.xsb_children.constants.SharedPreferencesConstants;

/**
 * 登录、登出后的全局状态处理
 */
public class HttpResponceUtils {

    /**
     * 手机号登录成功：保存用户信息。
     * 用户名、密码、自动登录标识由调用方保存；这里清除已保存的第三方unionid，
     * 否则自动登录会优先走第三方登录。
     */
    public static void login(LoginUserInfo loginUserInfo) {
        ProjectApplication.mIsLogin = true;
        ProjectApplication.mLoginUserInfo = loginUserInfo;
        // Clearing the OAuth entity keeps an earlier third-party session from being read as the
        // current one.
        ProjectApplication.mOauthEntity = null;
        SharedPreferencesUtils.setStringPreferences(SharedPreferencesConstants.APP_THIRD_PARTY,
                SharedPreferencesConstants.APP_THIRD_PARTY_UNIONID, "");
    }

    /**
     * 第三方（微信）登录成功：保存用户信息，并保存unionid、打开自动登录，
     * 下次启动时用unionid自动登录。
     */
    public static void loginByThirdParty(OauthEntity oauthEntity) {
        ProjectApplication.mIsLogin = true;
        ProjectApplication.mOauthEntity = oauthEntity;
        ProjectApplication.mLoginUserInfo = null;
        // A null unionid is stored as an empty string, the same value phone login and logOff write
        // to mean no third-party account.
        String unionid = oauthEntity.getUnionid();
        SharedPreferencesUtils.setStringPreferences(SharedPreferencesConstants.APP_THIRD_PARTY,
                SharedPreferencesConstants.APP_THIRD_PARTY_UNIONID, unionid == null ? "" : unionid);
        SharedPreferencesUtils.setBooleanPreferences(SharedPreferencesConstants.USER_INFO_CONFIG,
                SharedPreferencesConstants.USER_AUTO_LOGIN, true);
    }

    /**
     * 退出登录：清除登录状态，关闭自动登录并清空保存的密码和第三方unionid（保留用户名供登录页回填）
     */
    public static void logOff() {
        ProjectApplication.mIsLogin = false;
        ProjectApplication.mLoginUserInfo = null;
        ProjectApplication.mOauthEntity = null;
        SharedPreferencesUtils.setBooleanPreferences(SharedPreferencesConstants.USER_INFO_CONFIG,
                SharedPreferencesConstants.USER_AUTO_LOGIN, false);
        SharedPreferencesUtils.setStringPreferences(SharedPreferencesConstants.USER_INFO_CONFIG,
                SharedPreferencesConstants.USER_INFO_PASS, "");
        SharedPreferencesUtils.setStringPreferences(SharedPreferencesConstants.APP_THIRD_PARTY,
                SharedPreferencesConstants.APP_THIRD_PARTY_UNIONID, "");
    }
}
