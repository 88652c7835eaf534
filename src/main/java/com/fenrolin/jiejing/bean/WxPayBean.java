/*
 * Setters only, with no getters here, so this class only writes the three values.
 */
package com.fenrolin.jiejing.bean;

/**
 * 微信支付回调信息
 **/
public class WxPayBean {

    private String userid;
    private String orderid;
    private String amount;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
