/*
 * Robolectric tests of the customer service area: the feedback entry is limited to members, and
 * the mail address and official account name are copied to the clipboard. The feedback form
 * filters, counts and submits text to the server, and the complaint form checks phone and reason
 * before closing. open clicks a view, asserts which activity the click started and builds that
 * activity from the same intent, so screens are chained the way a user moves through them.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrolin.jiejing.activity.FeedActivity;
import com.fenrolin.jiejing.activity.GongZhActivity;
import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.activity.ServiceUserActivity;
import com.fenrolin.jiejing.activity.TuiKuanActivity;
import com.fenrolin.jiejing.activity.VipActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceTest extends AppTestSupport {

    /** Clicks the view and opens the activity it starts from the given one. */
    private <T extends Activity> T open(android.view.View view, Activity from, Class<T> cls) {
        view.performClick();
        Intent i = started(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Works like the view overload, but looks the view up by id in the starting activity.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        return open(from.findViewById(id), from, cls);
    }

    private ServiceUserActivity service() {
        return Robolectric.buildActivity(ServiceUserActivity.class).setup().get();
    }

    private String clip(Activity a) {
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /**
     * Called before each feedback submit so that two seconds of main-looper time pass between
     * clicks.
     */
    private void clockOn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void feedbackEntryIsForMembers() throws Exception {
        SharePManager.setCachedUserid("10042");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.tab_rb_my).performClick();
        main.findViewById(R.id.fankui_my_lay).performClick();
        VipActivity vip = open(ShadowDialog.getLatestDialog().findViewById(R.id.huiyuan_tv), main, VipActivity.class);
        TextView buy = vip.findViewById(R.id.tv_select_buy);
        // The buy button shows the price only after plans load, so the test waits for it before
        // clicking.
        waitUntil(() -> buy.getText().toString().equals("立即开通(￥68)"));
        buy.performClick();
        waitUntil(() -> server.markPaid("10042"));
        c.pause().resume();
        waitUntil(() -> SharePManager.getCachedVip() == 1);
        open(main, R.id.fankui_my_lay, ServiceUserActivity.class);
    }

    @Test
    public void serviceCopiesMailAndAccount() throws Exception {
        ServiceUserActivity s = service();
        s.findViewById(R.id.mail_kefu_lay).performClick();
        waitForToast("邮箱已复制成功！");
        // The clipboard must hold the mail address, and the official account screen copies its
        // name the same way.
        assertEquals("service@contact.example", clip(s));
        GongZhActivity g = open(s, R.id.tuikuan_kefu_lay, GongZhActivity.class);
        g.findViewById(R.id.copy_lay).performClick();
        waitForToast("公众号已复制成功！");
        assertEquals("示例公众号", clip(g));
    }

    @Test
    public void feedbackFiltersCountsAndSubmits() throws Exception {
        SharePManager.setCachedUserid("10043");
        ServiceUserActivity s = service();
        s.findViewById(R.id.fankui_kefu_lay).performClick();
        // FeedActivity is built from the intent that next takes from the service screen, keeping
        // the controller so the last step can destroy the screen.
        ActivityController<FeedActivity> controller = Robolectric.buildActivity(FeedActivity.class, next(s, FeedActivity.class)).setup();
        FeedActivity f = controller.get();
        EditText edit = f.findViewById(R.id.feed_edit);
        TextView count = f.findViewById(R.id.editcount_feed_tv);
        clockOn();
        f.findViewById(R.id.tijiao_feed).performClick();
        waitForToast("反馈内容不能为空");
        // The input "ab#$%中文，好" plus an emoji is filtered to "ab中文，好". The symbols and the emoji
        // are dropped, which leaves 6 characters, and the counter must show 6.
        edit.setText("ab#$%中文，好\uD83D\uDE00");
        waitUntil(() -> count.getText().toString().equals("6"));
        assertEquals("ab中文，好", edit.getText().toString());
        // 250 characters are cut to 200, the limit the counter shows.
        edit.setText("好".repeat(250));
        waitUntil(() -> count.getText().toString().equals("200"));
        assertEquals(200, edit.length());
        edit.setText("很好用，谢谢！");
        clockOn();
        f.findViewById(R.id.tijiao_feed).performClick();
        waitForToast("提交成功");
        // A successful submit clears the field, and the server's last feedback record must carry
        // the text and user id 10043.
        assertEquals("", edit.getText().toString());
        List<Map<String, String>> stored = server.records("feedback");
        assertEquals("很好用，谢谢！", stored.get(stored.size() - 1).get("comments"));
        assertEquals("10043", stored.get(stored.size() - 1).get("id_user"));
        List<Throwable> crashes = new ArrayList<>();
        // RxJavaPlugins collects errors that cannot be delivered. Submitting and then destroying
        // the screen before the reply arrives must raise none, and the handler is reset in finally
        // for other tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            edit.setText("再提交一次");
            clockOn();
            f.findViewById(R.id.tijiao_feed).performClick();
            controller.pause().stop().destroy();
            waitUntil(() -> server.records("feedback").size() == stored.size() + 1);
            // The sleep and the empty wait give the late reply time to reach the destroyed screen
            // before crashes is checked.
            Thread.sleep(300);
            waitUntil(() -> true);
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void complaintChecksAndClosesAfterThreeSeconds() throws Exception {
        TuiKuanActivity t = open(service(), R.id.tousu_lay, TuiKuanActivity.class);
        EditText phone = t.findViewById(R.id.phonenum_et);
        String[] toasts = {"请输入手机号", "请输入正确的手机号", "请输入投诉理由"};
        // An empty phone, a 7-digit phone, and a valid 11-digit phone with no reason each give the
        // next toast in order.
        String[] phones = {"", "1380013", "13800138000"};
        for (int i = 0; i < 3; i++) {
            phone.setText(phones[i]);
            t.findViewById(R.id.commit_btn_tv).performClick();
            waitForToast(toasts[i]);
        }
        ((EditText) t.findViewById(R.id.tuikuan_edit)).setText("扣费后无法使用");
        long start = System.currentTimeMillis();
        t.findViewById(R.id.commit_btn_tv).performClick();
        waitForToast("提交成功，请耐心等待！");
        // After success the screen waits about three seconds before finishing, and the 2900 ms
        // bound allows small timing slack.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertTrue(t.isFinishing());
    }
}
