/*
 * Checks the VIP purchase page. It covers the plans loaded from the server, the move to login when
 * logged out, the signed WeChat pay request and the toast for each pay result. It also covers the
 * Alipay path with the server's paid flag and the stay dialog shown on back. Every test starts
 * through launch, which waits until the buy button shows a price, meaning the plans have arrived.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.activity.VipActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.TreeMap;

public class VipTest extends AppTestSupport {

    /**
     * Returns the controller so tests can pause and resume the page later.
     */
    private ActivityController<VipActivity> launch() throws Exception {
        final ActivityController<VipActivity> c = Robolectric.buildActivity(VipActivity.class).setup();
        waitUntil(() -> text(c.get(), R.id.tv_select_buy).startsWith("立即开通(￥"));
        return c;
    }

    private static String text(VipActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Joins the prompt list's items one per line so a test can look for a phrase with contains.
     */
    private static String prompts(VipActivity a) {
        AdapterView<?> list = a.findViewById(R.id.tixing_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(list.getAdapter().getItem(i)).append('\n');
        }
        return out.toString();
    }

    @Test
    public void plansFromServerLoggedOutLeadsToLogin() throws Exception {
        VipActivity a = launch().get();
        assertEquals("立即开通(￥68)", text(a, R.id.tv_select_buy));
        assertTrue(prompts(a).contains("开通后365天内畅享全部VR景点"));
        assertEquals("立即登录", text(a, R.id.tv_vip_info));
        waitUntil(() -> a.findViewById(R.id.pay_method_lay).getVisibility() == View.VISIBLE);
        ((AdapterView<?>) a.findViewById(R.id.pay_guige_list)).performItemClick(null, 2, 2);
        assertEquals("立即开通(￥98)", text(a, R.id.tv_select_buy));
        assertTrue(prompts(a).contains("一次开通，终身使用"));
        // Logged out, both the buy button and the top bar lead to login.
        a.findViewById(R.id.tv_select_buy).performClick();
        assertEquals(VideoLoginActivity.class.getName(), started(a).getComponent().getClassName());
        a.findViewById(R.id.vip_top_lay).performClick();
        assertEquals(VideoLoginActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void wechatPaySendsSignedRequestAndEachAnswerShowsItsToast() throws Exception {
        SharePManager.setCachedUserid("10001");
        ActivityController<VipActivity> c = launch();
        // Keeps the previous request so the wait below only passes on a new PayReq.
        final BaseReq before = WXAPIFactory.getLastReq();
        c.get().findViewById(R.id.tv_select_buy).performClick();
        waitUntil(() -> WXAPIFactory.getLastReq() != before && WXAPIFactory.getLastReq() instanceof PayReq);
        PayReq req = (PayReq) WXAPIFactory.getLastReq();
        assertEquals("wx0000000000000000", req.appId);
        assertEquals("1600000000", req.partnerId);
        assertTrue(req.prepayId.startsWith("JJ"));
        // Rebuilds the signature: the six fields are sorted by key in a TreeMap and joined as
        // key=value&. The key parameter is appended, the text is MD5-hashed and then written as 32
        // uppercase hex digits, where %032X keeps any leading zeros.
        TreeMap<String, String> p = new TreeMap<>();
        p.put("appid", req.appId);
        p.put("partnerid", req.partnerId);
        p.put("prepayid", req.prepayId);
        p.put("package", req.packageValue);
        p.put("noncestr", req.nonceStr);
        p.put("timestamp", req.timeStamp);
        StringBuilder s = new StringBuilder();
        p.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        s.append("key=0123456789abcdef0123456789abcdef");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(s.toString().getBytes("UTF-8"));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), req.sign);

        // Error codes 0, -1 and -2 each map to their own toast, in the same order.
        int[] codes = {0, -1, -2};
        String[] toasts = {"支付成功", "支付失败", "取消支付"};
        for (int i = 0; i < 3; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            Bundle b = new Bundle();
            resp.toBundle(b);
            // The page is paused while WXPayEntryActivity takes the result, and the entry activity
            // must finish itself.
            c.pause();
            WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class,
                    new Intent().putExtras(b)).setup().get();
            assertTrue(wx.isFinishing());
            // Clears earlier toasts so each wait sees only the toast for the current code.
            ShadowToast.reset();
            c.resume();
            waitForToast(toasts[i]);
        }
    }

    @Test
    public void alipayUnpaidCancelsThenMarkedPaidShowsVip() throws Exception {
        SharePManager.setCachedUserid("10002");
        ActivityController<VipActivity> c = launch();
        VipActivity a = c.get();
        // Waits for the logged-in, non-VIP label, showing that the user's state has loaded.
        waitUntil(() -> "普通用户".equals(text(a, R.id.tv_vip_info)));
        a.findViewById(R.id.zfb_lay).performClick();
        a.findViewById(R.id.tv_select_buy).performClick();
        waitForToast("取消支付");
        assertTrue(PayTask.getLastOrderInfo().contains("subject=年度会员"));
        // Marks the user paid on the server, and pause with resume then makes the page show the
        // VIP state.
        assertTrue(server.markPaid("10002"));
        c.pause().resume();
        waitUntil(() -> "VIP用户".equals(text(a, R.id.tv_vip_info)));
        // For a VIP user, back closes the page directly.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWithoutVipShowsStayDialogOnceThenCloses() throws Exception {
        VipActivity a = launch().get();
        // The first back without VIP shows the dialog and keeps the page open. Once the dialog is
        // closed, back finishes the page.
        a.findViewById(R.id.left_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.vip_tan_close).performClick();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
