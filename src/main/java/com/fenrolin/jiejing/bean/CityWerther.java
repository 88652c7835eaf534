/*
 * One day's values, all kept as strings, so wendu and fengli must be parsed before doing
 * arithmetic; WeatherBean holds these.
 */
package com.fenrolin.jiejing.bean;

/**
 * 某一天的天气
 **/
public class CityWerther {

    private String date;
    private String wendu;
    private String type;
    private String type_desc;
    private String fengli;
    private String ganmao;

    public String getDate() {
        return date;
    }

    public String getWendu() {
        return wendu;
    }

    public String getType() {
        return type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public String getFengli() {
        return fengli;
    }

    public String getGanmao() {
        return ganmao;
    }
}
