/*
 * Holds one payment configuration record: its config id, app id, merchant id and key. Each value
 * is readable through a getter, and nothing in this class assigns them.
 */
package com.fenrolin.jiejing.wxpay;

/**
 * 微信支付配置
 **/
public class WeiXinConfig {

    private String id_sys_wx_config;
    private String appid;
    private String mchid;
    private String key;

    public String getId_sys_wx_config() {
        return id_sys_wx_config;
    }

    public String getAppid() {
        return appid;
    }

    public String getMchid() {
        return mchid;
    }

    public String getKey() {
        return key;
    }
}
