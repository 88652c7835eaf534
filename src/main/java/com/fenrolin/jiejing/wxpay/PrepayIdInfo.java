/*
 * Carries an order number and a nonce string, readable only through getters.
 */
package com.fenrolin.jiejing.wxpay;

/**
 * 预支付信息
 **/
public class PrepayIdInfo {

    private String orderNo;
    private String nonce_str;

    public String getOrderNo() {
        return orderNo;
    }

    public String getNonce_str() {
        return nonce_str;
    }
}
