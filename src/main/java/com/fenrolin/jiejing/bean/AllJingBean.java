/*
 * Holds a city's uuid and name as strings with getters only; CityAllAdapter shows the name.
 */
package com.fenrolin.jiejing.bean;

/**
 * 全部城市
 **/
public class AllJingBean {

    private String uuid;
    private String city_name;

    public String getUuid() {
        return uuid;
    }

    public String getCity_name() {
        return city_name;
    }
}
