/*
 * Holds today's CityWerther plus a list of them; either may be null if never set.
 */
package com.fenrolin.jiejing.bean;

import java.util.List;

/**
 * 天气
 **/
public class WeatherBean {

    private CityWerther today;
    private List<CityWerther> list;

    public CityWerther getToday() {
        return today;
    }

    public List<CityWerther> getList() {
        return list;
    }
}
