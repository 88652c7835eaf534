// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), whose served SDK checks the WeChat app's signature on every call.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
