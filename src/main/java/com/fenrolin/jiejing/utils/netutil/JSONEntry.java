/*
 * Plain holder for four strings that EncryDataUtils fills and serializes with fastjson before AES
 * encryption.
 */
package com.fenrolin.jiejing.utils.netutil;

/**
 * 包类 好多东西需要包裹
 **/

public class JSONEntry {


    /**
     * RSA-encrypted payload when built by EncryDataUtils.
     */
    private String Data;
    /**
     * EncryDataUtils sets this to "APP".
     */
    private String Flag;
    private String ActionName;

    /**
     * Epoch seconds as text.
     */
    private String TimeStamp;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getActionName() {
        return ActionName;
    }

    public void setActionName(String actionName) {
        ActionName = actionName;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    /**
     * All four parameters are String, so a swapped argument order still compiles; keep the order
     * Data, Flag, ActionName, TimeStamp.
     */
    public JSONEntry(String Data, String Flag, String ActionName, String TimeStamp) {
        this.Data = Data;
        this.Flag = Flag;
        this.ActionName = ActionName;
        this.TimeStamp = TimeStamp;
    }


    @Override
    public String toString() {
        return "JSONEntry [Data=" + Data + ", Flag=" + Flag + ", ActionName=" + ActionName + ", TimeStamp=" + TimeStamp + "]";
    }

}
