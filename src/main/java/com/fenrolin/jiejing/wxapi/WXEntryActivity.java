/*
 * Receives WeChat SDK callbacks and turns a login grant into cached user info. onCreate and
 * onNewIntent hand the intent to IWXAPI, which calls onReq or onResp. A successful auth response
 * with a code starts getUserInfo. On a background thread it swaps the code for an access token and
 * openid, fetches the user info with them, and stores the raw JSON through SharePManager when it
 * contains an openid. The activity finishes on every path.
 */
package com.fenrolin.jiejing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录回调：用 code 换 access_token 和 openid，再取用户信息，
 * 保存后 VideoLoginActivity 在 onResume 中登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_id), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Needs an auth response, ERR_OK and a non-empty code; a cancel, a denial or any other
        // response closes the activity.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && !ExampleUtil.isEmpty(((SendAuth.Resp) resp).code)) {
            getUserInfo(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void getUserInfo(final String code) {
        // Builds the token URL from string resources plus the code, with the authorization_code
        // grant type.
        final String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + getString(R.string.wx_id)
                + "&secret=" + getString(R.string.wx_secret) + "&code=" + code + "&grant_type=authorization_code";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-2xx reply throws from get, and a missing access_token or openid throws
                    // JSONException; both reach the catch.
                    JSONObject token = new JSONObject(get(tokenUrl));
                    String info = get("https://api.weixin.qq.com/sns/userinfo?access_token="
                            + token.getString("access_token") + "&openid=" + token.getString("openid"));
                    // Only user info containing openid is cached; an error reply shows the failure
                    // toast.
                    if (new JSONObject(info).has("openid")) {
                        SharePManager.setCACHED_WX_INFO(info);
                    } else {
                        ToastHelper.showCenterToast("微信登录失败");
                    }
                } catch (Exception e) {
                    LogUtil.log("微信登录失败" + e);
                    ToastHelper.showCenterToast("微信登录失败");
                }
                // finish runs on the UI thread, after either outcome.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }).start();
    }

    private String get(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // Synchronous GET on the shared OkHttpClient; try-with-resources closes the response, and
        // a non-2xx status throws with a message such as "HTTP 500".
        try (Response response = RetrofitManagers.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
