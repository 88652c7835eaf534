package com.fenrolin.jiejing.bean;

/**
 * 收藏的景点/地球景点：与 VRBean 同样的景点字段
 **/
public class MyJDBean extends VRBean {
}
