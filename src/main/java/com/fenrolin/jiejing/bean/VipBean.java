/*
 * The ints default to 0 when unset; time_to stays a string.
 */
package com.fenrolin.jiejing.bean;

/**
 * 会员状态
 **/
public class VipBean {

    private int is_member;
    private int member_type;
    private String time_to;

    public int getIs_member() {
        return is_member;
    }

    public int getMember_type() {
        return member_type;
    }

    public String getTime_to() {
        return time_to;
    }
}
