/*
 * Four string fields with getters only; banner_type is text, so comparisons with it must use
 * string values.
 */
package com.fenrolin.jiejing.bean;

/**
 * 首页banner
 **/
public class BannerBean {

    private String title;
    private String litpic;
    private String content_url;
    private String banner_type;

    public String getTitle() {
        return title;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getBanner_type() {
        return banner_type;
    }
}
