/*
 * Payment order bean. The id, amount and code each have a setter, but only the id can be read
 * back.
 */
package com.telravan.xsb_children.bean;

import java.io.Serializable;

/**
 * 页面发起支付时传来的订单信息(订单id、支付金额、订单编号).
 */
public class RechargeRecordInfo implements Serializable {

    private int orderId;
    private double orderAmount;
    private String orderCode;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
