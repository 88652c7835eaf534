/*
 * Holds the single base URL string for the server's API endpoints.
 */
package com.fenrolin.jiejing.utils.netutil;

/**
 *
 *
 * 接口统一入口
 */
public class API {

    public static final String MAINS_URL = "https://server.example/jingdian/";

}
