// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), whose served SDK checks the WeChat app's signature on every call.
// A response from WeChat; toBundle writes it (its command type under "_wxapi_command_type") into the extras
// of the intent WeChat starts the app's wxapi activity with, and IWXAPI.handleIntent reads it back.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
    }
}
