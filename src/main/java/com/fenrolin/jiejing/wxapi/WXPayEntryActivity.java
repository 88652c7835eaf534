/*
 * Receives the WeChat SDK's callbacks for this app, records any payment result, and then closes.
 * It hands the launching intent, and any later one, to the SDK, which calls onReq or onResp. For a
 * pay response, the outcome is stored in the payjing cache under payres as succesful, cancle or
 * fail.
 */
package com.fenrolin.jiejing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrolin.jiejing.utils.CacheShare;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果，VipActivity 在 onResume 中读取
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SharePManager.getWX_APP_ID(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a callback delivered again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String res = "fail";
            // errCode 0 means success and −2 means the user cancelled. Every other code is stored
            // as fail.
            if (resp.errCode == 0) {
                res = "succesful";
            } else if (resp.errCode == -2) {
                res = "cancle";
            }
            CacheShare.putValue(this, "payjing", "payres", res);
        }
        finish();
    }
}
