/*
 * Robolectric tests of sign-in: the WeChat login flow on the login screen, skipping login, the
 * network message shown when the server cannot be reached, and the timestamp sealed into an
 * encrypted login payload. Each test builds activities directly and drives them with clicks,
 * simulated WeChat answers and user data cached through SharePManager. Results are checked against
 * the server given by AppTestSupport. The WeChat flow has to run in a fixed order: agreement tick,
 * installed client, auth request, then the answer.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Base64;

import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.server.StandInServer;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.netutil.EncryDataUtils;
import com.fenrolin.jiejing.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LoginTest extends AppTestSupport {

    /**
     * Finishes any main screen still held in the static field, so one left from an earlier test
     * does not stay open alongside this test's activities.
     */
    @Before
    public void noMainOpen() {
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
    }

    /**
     * Simulates WeChat returning to the app: a SendAuth response with a fixed code and the given
     * error code is written into a Bundle and delivered to WXEntryActivity. The method returns
     * only once that activity has finished handling it.
     */
    private void wechatAnswers(int errCode) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-abc";
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b);
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, i).setup().get();
        waitUntil(wx::isFinishing);
    }

    @Test
    public void wechatSignInLogsIn() throws Exception {
        ActivityController<VideoLoginActivity> c = Robolectric.buildActivity(VideoLoginActivity.class).setup();
        VideoLoginActivity a = c.get();
        // The first tap is refused until the agreement box is ticked, and the second until a
        // WeChat package is installed in the shadow package manager. Only the third tap sends an
        // auth request with the userinfo scope.
        a.findViewById(R.id.wx_login_tv).performClick();
        waitForToast("请先勾选并同意用户协议");
        a.findViewById(R.id.wx_gouxuan_iv).performClick();
        a.findViewById(R.id.wx_login_tv).performClick();
        waitForToast("您的设备未安装微信客户端");
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wx);
        a.findViewById(R.id.wx_login_tv).performClick();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.getLastReq()).scope);

        // A cancelled answer (-2) must leave no WeChat info cached, while a success answer (0)
        // caches profile JSON that contains a unionid.
        wechatAnswers(-2);
        assertTrue(ExampleUtil.isEmpty(SharePManager.getCACHED_WX_INFO()));
        wechatAnswers(0);
        assertTrue(SharePManager.getCACHED_WX_INFO().contains("\"unionid\""));
        // Pausing and resuming the login screen makes it act on the newly cached WeChat info. It
        // then registers the user at the server and finishes, starting the main screen.
        c.pause().resume();
        waitUntil(a::isFinishing);
        assertTrue(server.hasUser(SharePManager.getCachedUserid()));
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void skipGoesToMainWithoutLogin() {
        VideoLoginActivity a = Robolectric.buildActivity(VideoLoginActivity.class).setup().get();
        a.findViewById(R.id.wx_cancle_tv).performClick();
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(ExampleUtil.isEmpty(SharePManager.getCachedUserid()));
    }

    @Test
    public void noServerShowsNetworkMessage() throws Exception {
        // Starting a server on a free port and stopping it yields a URL that nothing listens on.
        // Pointing the jiejing.server property there makes the login call fail, and the finally
        // block restores the shared server URL for later tests.
        StandInServer gone = StandInServer.start(0);
        gone.stop();
        System.setProperty("jiejing.server", gone.url());
        try {
            // Cached WeChat info makes the login screen try the server login as soon as it is set
            // up.
            SharePManager.setCACHED_WX_INFO("{\"nickname\":\"n\",\"headimgurl\":\"h\",\"openid\":\"o\",\"unionid\":\"u\"}");
            Robolectric.buildActivity(VideoLoginActivity.class).setup();
            waitForToast("网络问题请退出重试");
        } finally {
            System.setProperty("jiejing.server", server.url());
        }
    }

    @Test
    public void loginKeyIsStampedWithTheCurrentTime() throws Exception {
        // Decrypts the output of encryData with AES/ECB and the fixed 16-byte key. The plaintext
        // ends with digits after its last closing brace, and these are read as a Unix time in
        // seconds.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("your-16-byte-key".getBytes("UTF-8"), "AES"));
        String sealed = new String(aes.doFinal(Base64.decode(EncryDataUtils.encryData("a=1", "user_Login"), Base64.NO_WRAP)), "UTF-8");
        long stamp = Long.parseLong(sealed.substring(sealed.lastIndexOf('}') + 1));
        // The stamp must lie within 60 seconds of now. For example, now at 1,000,030 s and a stamp
        // of 1,000,000 s passes.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - stamp) < 60);
    }
}
