/*
 * Unlike JiejingBean, the coordinates here are doubles, which are 0.0 when never set.
 */
package com.fenrolin.jiejing.bean;

/**
 * VR景点
 **/
public class VRBean {

    private String uuid;
    private String jingdian_name;
    private String jingdian_desc;
    private String jingdian_url;
    private String cover_url;
    private double longitude;
    private double latitude;
    private int is_shoucang;

    public String getUuid() {
        return uuid;
    }

    public String getJingdian_name() {
        return jingdian_name;
    }

    public String getJingdian_desc() {
        return jingdian_desc;
    }

    public String getJingdian_url() {
        return jingdian_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getIs_shoucang() {
        return is_shoucang;
    }

    /**
     * The only setter, so is_shoucang can be updated on a loaded object.
     */
    public void setIs_shoucang(int is_shoucang) {
        this.is_shoucang = is_shoucang;
    }
}
