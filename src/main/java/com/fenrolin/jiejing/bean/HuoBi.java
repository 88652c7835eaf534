/*
 * Has setters for all three fields, so instances can be built in code. Because it is Serializable,
 * it can be passed through Java serialization.
 */
package com.fenrolin.jiejing.bean;

import java.io.Serializable;

/**
 * 货币
 **/
public class HuoBi implements Serializable {

    private String name;
    private String flag;
    private String key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
