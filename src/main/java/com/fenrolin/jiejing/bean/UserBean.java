/*
 * Holds only a uuid, read through its getter.
 */
package com.fenrolin.jiejing.bean;

/**
 * 登录用户
 **/
public class UserBean {

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
