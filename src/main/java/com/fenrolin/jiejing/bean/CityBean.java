/*
 * The id is kept as a String, not a number.
 */
package com.fenrolin.jiejing.bean;

/**
 * 限行城市
 **/
public class CityBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
