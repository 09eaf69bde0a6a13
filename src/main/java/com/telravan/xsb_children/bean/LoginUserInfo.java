/*
 * Login result bean with no setters; of its three fields, only loginName is exposed.
 */
package com.telravan.xsb_children.bean;

import java.io.Serializable;

/**
 * 手机号登录成功后返回的用户信息. loginName 即登录用的手机号.
 */
public class LoginUserInfo implements Serializable {

    private String userId;
    private String loginName;
    private String userName;

    public String getLoginName() {
        return loginName;
    }
}
