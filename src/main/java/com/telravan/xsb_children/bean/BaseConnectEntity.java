package com.telravan.xsb_children.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * eb-gateway 接口的统一返回格式:
 * {"success": true|false, "message": "...", "tips": "...", "data": [ ... ]}
 * data 为数组, 观察者取第一个元素再用 gson 转成各自的实体.
 * url 不是服务器返回的, 由 MyObserver 设置为本次请求的地址, 观察者据此区分接口.
 */
public class BaseConnectEntity implements Serializable {

    private boolean success;
    private String message;
    private String tips;
    private ArrayList<Object> data;
    private String url;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getTips() {
        return tips;
    }

    public ArrayList<Object> getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
