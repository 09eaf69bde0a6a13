/*
 * Third-party user bean: unionid and picUrl are exposed, and only picUrl can be replaced later.
 */
package com.telravan.xsb_children.bean;

import java.io.Serializable;

/**
 * 微信登录(oauth2Login)成功后返回的第三方用户信息.
 * unionid 保存后用于下次自动登录; picUrl 为头像地址.
 */
public class OauthEntity implements Serializable {

    private String unionid;
    private String nickName;
    private String picUrl;

    public String getUnionid() {
        return unionid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
