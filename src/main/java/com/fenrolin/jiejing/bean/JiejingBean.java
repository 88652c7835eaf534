/*
 * Coordinates are strings and must be parsed before numeric use. Only is_shoucang and zan_count
 * have setters.
 */
package com.fenrolin.jiejing.bean;

/**
 * 街景
 **/
public class JiejingBean {

    private String uuid;
    private String jiejing_name;
    private String cover_url;
    private String longitude;
    private String latitude;
    private int is_shoucang;
    private int zan_count;

    public String getUuid() {
        return uuid;
    }

    public String getJiejing_name() {
        return jiejing_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getIs_shoucang() {
        return is_shoucang;
    }

    /**
     * With this and setZan_count, those two values can be updated on the same object after
     * loading, while the other fields stay as read.
     */
    public void setIs_shoucang(int is_shoucang) {
        this.is_shoucang = is_shoucang;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }
}
