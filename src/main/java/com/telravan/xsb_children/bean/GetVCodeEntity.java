/*
 * Holds the uuid from an SMS-code request; it has no setter.
 */
package com.telravan.xsb_children.bean;

import java.io.Serializable;

/**
 * 获取短信验证码的结果. 验证码本身通过短信发出, 这里只返回 uuid,
 * 注册和重置密码时与验证码一起提交.
 */
public class GetVCodeEntity implements Serializable {

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
