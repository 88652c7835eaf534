/*
 * Prices are kept as strings.
 */
package com.fenrolin.jiejing.bean;

import java.util.List;

/**
 * 会员规格
 **/
public class PayBean {

    private String guige_name;
    private String zhekou_money;
    private String original_money;
    private List<String> tishiList;

    public String getGuige_name() {
        return guige_name;
    }

    public String getZhekou_money() {
        return zhekou_money;
    }

    public String getOriginal_money() {
        return original_money;
    }

    /**
     * A List<String>, the element type TiXingAdapter displays; it is null if never set.
     */
    public List<String> getTishiList() {
        return tishiList;
    }
}
