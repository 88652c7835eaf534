/*
 * Two strings with getters only.
 */
package com.fenrolin.jiejing.bean;

/**
 * 版本更新
 **/
public class UpdateBean {

    private String download_url;
    private String msg;

    public String getDownload_url() {
        return download_url;
    }

    public String getMsg() {
        return msg;
    }
}
