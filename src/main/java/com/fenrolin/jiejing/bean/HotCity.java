/*
 * Four string fields with getters only; HotCityAdapter displays only city_name.
 */
package com.fenrolin.jiejing.bean;

/**
 * 热门城市
 **/
public class HotCity {

    private String uuid;
    private String city_name;
    private String city_desc;
    private String cover_url;

    public String getUuid() {
        return uuid;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_desc() {
        return city_desc;
    }

    public String getCover_url() {
        return cover_url;
    }
}
