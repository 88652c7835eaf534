/*
 * Robolectric tests of the "my" tab on the main screen: where a logged-out user's taps lead, and
 * how a logged-in user's name, avatar and VIP state come from the cache and the server. WeChat
 * sharing and the customer service session are tested too. me builds the main screen, opens the
 * tab and stores the controller in c, which text and tap then read, so tests must call me before
 * those helpers. Logged-in state is set up by writing the user fields through SharePManager before
 * me runs.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.activity.SetActivity;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.activity.VipActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

public class MeTest extends AppTestSupport {

    private ActivityController<MainActivity> c;

    /**
     * Makes the server report the current version before each test, so the newer-version flow that
     * MainScreenTest exercises does not start here.
     */
    @Before
    public void current() {
        currentVersion();
    }

    private MainActivity me() throws Exception {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.tab_rb_my).performClick();
        // The account view may not exist right after the tab click, so the helper waits for it.
        waitUntil(() -> c.get().findViewById(R.id.tv_account) != null);
        return c.get();
    }

    private String text(int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the next intent started from the current activity.
     */
    private Intent tap(int id) {
        c.get().findViewById(id).performClick();
        return started(c.get());
    }

    @Test
    public void loggedOutTapsLeadToLoginAndSettingsOpens() throws Exception {
        me();
        // A logged-out account line may read either 点击登录 or 游客登录, and both are accepted.
        assertTrue(text(R.id.tv_account).matches("点击登录|游客登录"));
        assertEquals("未充值会员", text(R.id.user_vip_date));
        // Each of these entries must lead a logged-out user to the login screen, while settings
        // opens without login.
        for (int id : new int[]{R.id.top_lay, R.id.vip_service_lay, R.id.dingyue_my_lay, R.id.shoucang_my_lay,
                R.id.fankui_my_lay, R.id.kefu_my_lay}) {
            assertEquals(VideoLoginActivity.class.getName(), tap(id).getComponent().getClassName());
        }
        assertEquals(SetActivity.class.getName(), tap(R.id.shezhi_my_lay).getComponent().getClassName());
    }

    /** Buys the plan at pos through Alipay (unpaid), marks it paid and returns to 我的. */
    private void buyAndPay(Intent vip, int pos) throws Exception {
        VipActivity v = Robolectric.buildActivity(VipActivity.class, vip).setup().get();
        // Plans are clickable only once the list has its adapter, so the helper waits for it.
        waitUntil(() -> ((AdapterView<?>) v.findViewById(R.id.pay_guige_list)).getAdapter() != null);
        ((AdapterView<?>) v.findViewById(R.id.pay_guige_list)).performItemClick(null, pos, pos);
        v.findViewById(R.id.zfb_lay).performClick();
        // Toasts are reset so that waitForToast sees the cancel toast from this purchase, not an
        // earlier one.
        ShadowToast.reset();
        v.findViewById(R.id.tv_select_buy).performClick();
        waitForToast("取消支付");
        // The unpaid order is marked paid for user 10003 at the server, and pause then resume make
        // the tab reload its VIP state.
        assertTrue(server.markPaid("10003"));
        c.pause().resume();
    }

    @Test
    public void loggedInShowsNameAvatarAndVipStateFromServer() throws Exception {
        String head = "https://thirdwx.qlogo.example/mmopen/o1/132";
        SharePManager.setCachedUserid("10003");
        SharePManager.setCachedUsername("微信用户ab12");
        SharePManager.setCachedUserHead(head);
        me();
        assertEquals("微信用户ab12", text(R.id.tv_account));
        // Glide keeps its request under a custom tag on the image view. The request's private
        // model field is read by reflection to check which avatar URL it loads.
        Object req = c.get().findViewById(R.id.iv_head).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = req.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(head, model.get(req));
        assertEquals("未充值会员", text(R.id.user_vip_date));

        Intent vip = tap(R.id.vip_service_lay);
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        // Plan position 1 must show today plus 365 days with 到期 appended. Buying position 2
        // afterwards must show lifetime membership (终身会员).
        buyAndPay(vip, 1);
        final String end = LocalDate.now().plusDays(365) + "到期";
        waitUntil(() -> end.equals(text(R.id.user_vip_date)));
        buyAndPay(vip, 2);
        waitUntil(() -> "终身会员".equals(text(R.id.user_vip_date)));
    }

    @Test
    public void shareSendsWebPageToSessionAndTimeline() throws Exception {
        MainActivity a = me();
        int[] buttons = {R.id.share_friend_tv, R.id.share_ciycle_tv};
        // Scene 0 uses the friend button and scene 1 the moments button, matching WeChat's session
        // and timeline scene values.
        for (int scene = 0; scene < 2; scene++) {
            tap(R.id.share_my_lay);
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(buttons[scene]).performClick();
            // Choosing a target closes the popup. The sent request must carry the share URL
            // string, the fixed title and description, and a non-empty thumbnail.
            assertTrue(!pop.isShowing());
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
            assertEquals(scene, req.scene);
            assertEquals(a.getString(R.string.share_url), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("3D世界景点-足不出户看家乡 看世界", req.message.title);
            assertEquals("720°全景展示，仿真人导游讲解", req.message.description);
            assertTrue(req.message.thumbData.length > 0);
        }
    }

    @Test
    public void customerServiceGetsUserAndOpensConsultation() throws Exception {
        SharePManager.setCachedUserid("10004");
        SharePManager.setCachedUsername("客服测试");
        SharePManager.setCachedUserHead("https://thirdwx.qlogo.example/mmopen/o4/132");
        me();
        // Opening customer service registers the cached user with Unicorn: the id becomes userId,
        // and the name and avatar become real_name and avatar entries in its JSON data. It then
        // opens the 在线咨询 session with source uri main_five.
        tap(R.id.kefu_my_lay);
        assertEquals("10004", Unicorn.getUserInfo().userId);
        assertTrue(Unicorn.getUserInfo().data.contains("\"real_name\",\"value\":\"客服测试\""));
        assertTrue(Unicorn.getUserInfo().data.contains("\"avatar\",\"value\":\"https://thirdwx.qlogo.example/mmopen/o4/132\""));
        assertEquals("在线咨询", Unicorn.getLastTitle());
        assertEquals("main_five", Unicorn.getLastSource().uri);
    }
}
