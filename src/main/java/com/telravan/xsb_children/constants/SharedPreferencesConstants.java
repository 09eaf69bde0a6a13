package com.telravan.xsb_children.constants;

/**
 * SharedPreferences相关常量
 */
public class SharedPreferencesConstants {

    /**
     * 首次进入应用是否展示扫框终端的控件
     */
    public static final String FIRST_SCAN = "first_scan";

    /**
     * 是否支持新版本可用
     */
    public static final String OLDVERSION = "old_version";

    /**
     * 客户用户名
     */
    public static final String USER_INFO_USERNAME = "username";
    /**
     * 客户密码
     */
    public static final String USER_INFO_PASS = "password";
    /**
     * 客户班级ID
     */
    public static final String USER_CLASS_ID = "class_id";
    /**
     * 自动登录标识
     */
    public static final String USER_AUTO_LOGIN = "auto_login";


    /**
     * 用户信息
     */
    public static final String USER_INFO_CONFIG = "user_info";

    /**
     * 系统时间中的毫秒
     */
    public static final String SYSTEM_MILLISECOND = "system_millisecond";

    /**
     * App本地配置项
     */
    public static final String APP_LOCAL_CONFIG = "local_config";

    /**
     * 第三方登录信息
     */
    public static final String APP_THIRD_PARTY = "third_party";

    /**
     * 微信第三方是否绑定
     */
    public static final String APP_THIRD_PARTY_BIND = "third_party_bind";

    /**
     * 微信第三方返回的用户名
     */
    public static final String APP_THIRD_PARTY_USERNAME = "third_party_username";

    /**
     * 微信第三方返回的登录名
     */
    public static final String APP_THIRD_PARTY_LOGINNAME = "third_party_loginname";

    /**
     * 微信第三方返回的密码
     */
    public static final String APP_THIRD_PARTY_PWD = "third_party_pwd";

    /**
     * 微信第三方返回的手机号
     */
    public static final String APP_THIRD_PARTY_MOBILE = "third_party_mobile";

    /**
     * 微信第三方返回的access_token
     */
    public static final String APP_THIRD_PARTY_ACCESS_TOKEN = "third_party_access_token";

    /**
     * 微信第三方返回的code
     */
    public static final String APP_THIRD_PARTY_CODE = "third_party_code";

    /**
     * 微信第三方返回的unionid
     */
    public static final String APP_THIRD_PARTY_UNIONID = "third_party_unionid";

    /**
     * 微信第三方返回的refresh_token
     */
    public static final String APP_THIRD_PARTY_REFRESH_TOKEN = "third_party_refresh_token";
}
