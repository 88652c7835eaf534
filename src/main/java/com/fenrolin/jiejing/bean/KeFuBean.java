package com.fenrolin.jiejing.bean;

/**
 * 在线客服
 **/
public class KeFuBean {
}
