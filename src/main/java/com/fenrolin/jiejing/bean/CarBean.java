/*
 * All five fields are kept as strings with getters only; date and week are not parsed into date
 * types.
 */
package com.fenrolin.jiejing.bean;

/**
 * 尾号限行
 **/
public class CarBean {

    private String city_name;
    private String date;
    private String week;
    private String weihao;
    private String rule;

    public String getCity_name() {
        return city_name;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getWeihao() {
        return weihao;
    }

    public String getRule() {
        return rule;
    }
}
