// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), whose served SDK checks the WeChat app's signature on every call.
// The command types of requests and responses (values as WeChat's).
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 5;
}
