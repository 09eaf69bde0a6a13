/*
 * Read-only holder for seven WeChat Pay request parameters. The class declares no setters and no
 * constructor, so nothing shown here assigns the fields, and each getter returns null until they
 * are set.
 */
package com.telravan.xsb_children.thirdparty.wx;

import java.io.Serializable;

/**
 * getWeixinPayReq 返回的微信支付参数, 逐项填入 PayReq 后调起微信支付.
 */
public class PayReqResult implements Serializable {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Lists every field except sign.
        return "PayReqResult{appId=" + appId + ", partnerId=" + partnerId + ", prepayId=" + prepayId
                + ", nonceStr=" + nonceStr + ", timeStamp=" + timeStamp + ", packageValue=" + packageValue + "}";
    }
}
