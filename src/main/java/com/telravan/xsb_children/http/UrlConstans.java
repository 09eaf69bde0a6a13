/*
 * Holds the gateway base address and the endpoint addresses built on it. Most endpoints share the
 * mobile/exec path and differ only in the value of m.
 */
package com.telravan.xsb_children.http;

public class UrlConstans {

    /**
     * Retrofit rejects a base address that does not end with a slash, and each constant below is
     * appended directly after it.
     */
    public static final String INTERFACE_PREFIX = "http://203.0.113.10:15080/eb-gateway/";
    public static final String LOGIN_URL = INTERFACE_PREFIX + "login";
    public static final String OAUTH_TO_LOGIN = INTERFACE_PREFIX + "oauth2Login";
    public static final String CHECK_LOGINNAME_URL = INTERFACE_PREFIX + "mobile/exec?m=validateLoginName";
    public static final String REGIST_URL = INTERFACE_PREFIX + "mobile/exec?m=mobileRegister";
    public static final String GET_VCODE_URL = INTERFACE_PREFIX + "mobile/exec?m=getVCode";
    public static final String SET_PWD_URL = INTERFACE_PREFIX + "mobile/exec?m=resetPassword";
    public static final String GET_WEIXIN_PAY_REQ = INTERFACE_PREFIX + "mobile/exec?m=getWeixinPayReq";
    public static final String GET_ALIPAY_ORDER_INFO_STR = INTERFACE_PREFIX + "mobile/exec?m=getAliPayOrderInfoStr";
    public static final String MODIFY_PASSWORD_URL = INTERFACE_PREFIX + "mobile/exec?m=changePassword";
    public static final String CHECK_VERSION_URL = INTERFACE_PREFIX + "mobile/exec?m=getAppVersionUp";
}
