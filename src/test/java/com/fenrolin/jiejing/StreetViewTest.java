/*
 * Drives the street-view home list, its search box, the map page and its web view against the test
 * server. Activities are built with Robolectric, and asynchronous answers are awaited with
 * waitUntil. Results are read through the helpers inherited from AppTestSupport, such as see, tap,
 * row, next and started. A cached user id and the paid flag set by payVip decide whether a tap
 * leads to login, the VIP page or the map. TabsTest also uses scrollWhileRefreshing for its own
 * lists.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrolin.jiejing.activity.HomeViewActivity;
import com.fenrolin.jiejing.activity.JiejingActivity;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.activity.VipActivity;
import com.fenrolin.jiejing.server.StandInServer;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class StreetViewTest extends AppTestSupport {

    @Test
    public void streetViewsPageAndLikesToggleAtServer() throws Exception {
        HomeViewActivity a = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.home_list);
        see(rv, "王府井大街");
        // 21 is one page of 20 rows plus the footer. loadMore then adds two rows, which gives 23.
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
        loadMore(rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 23);
        // Logged out, the like button only leads to the login screen.
        row(rv, "王府井大街", R.id.homeview_zan_tv).performClick();
        next(a, VideoLoginActivity.class);
        SharePManager.setCachedUserid("10001");
        // With a user id cached, the same tap sends the like, and the count goes from 36 to 37.
        row(rv, "王府井大街", R.id.homeview_zan_tv).performClick();
        waitForToast("点赞成功");
        see(rv, "已赞 37");
        // A fresh activity reloads from the server, so seeing 37 there shows the like was stored
        // at the server and not only in the row.
        HomeViewActivity again = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
        see(again.findViewById(R.id.home_list), "已赞 37");
        // A second tap on a liked row cancels the like, and the count returns to 36.
        row(rv, "王府井大街", R.id.homeview_zan_tv).performClick();
        waitForToast("取消成功");
        see(rv, "点赞 36");
    }

    @Test
    public void searchAndOpeningNeedLoggedInVip() throws Exception {
        ActivityController<HomeViewActivity> c = Robolectric.buildActivity(HomeViewActivity.class).setup();
        HomeViewActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.home_list);
        see(rv, "王府井大街");
        EditText et = a.findViewById(R.id.search_edittext);
        // An empty query stops at a toast.
        a.findViewById(R.id.search_homeiv).performClick();
        waitForToast("请输入搜索内容");
        et.setText("没有这个地方");
        a.findViewById(R.id.search_home_btn).performClick();
        waitForToast("无搜索结果");
        et.setText("故宫");
        a.findViewById(R.id.search_home_btn).performClick();
        // Search results go to a separate ListView, not to the home grid.
        see(a.findViewById(R.id.search_view), "故宫博物院");
        // Opening a result while logged out gives a toast and a move to login.
        tap(a.findViewById(R.id.search_view), "故宫博物院");
        waitForToast("登录之后可以查看");
        next(a, VideoLoginActivity.class);
        SharePManager.setCachedUserid("10001");
        // Logged in but without VIP, opening a row leads to the VIP page.
        tap(rv, "王府井大街");
        waitForToast("开通会员后可查看");
        next(a, VipActivity.class);
        payVip("10001");
        // Pausing and resuming makes the activity fetch the VIP state again, and the test waits
        // until the cached flag reads 1.
        c.pause().resume();
        waitUntil(() -> SharePManager.getCachedVip() == 1);
        tap(a.findViewById(R.id.search_view), "故宫博物院");
        // The search result's longitude is checked only by prefix; the exact coordinates of the
        // home row are checked below.
        assertTrue(next(a, JiejingActivity.class).getStringExtra("jingd").startsWith("116.3"));
        tap(rv, "王府井大街");
        Intent in = next(a, JiejingActivity.class);
        assertEquals("116.410886", in.getStringExtra("jingd"));
        assertEquals("39.911227", in.getStringExtra("weid"));
        // Builds the map page from the captured intent so the URL made from jingd and weid can be
        // checked.
        ActivityController<JiejingActivity> mc = Robolectric.buildActivity(JiejingActivity.class, in).setup();
        assertTrue(WebPagesTest.loaded(mc.get().findViewById(R.id.frame_h5_lay)).endsWith("jiejingMap.html?type=2&jd=116.410886&wd=39.911227"));
        // A full stop and restart must still leave JavaScript on in the web view.
        mc.pause().stop().restart().start().resume();
        assertTrue(webView(mc.get().findViewById(R.id.frame_h5_lay)).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void fileThePageOffersIsDownloadedAndInstalled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), JiejingActivity.class)
                .putExtra("jingd", "116.410886").putExtra("weid", "39.911227");
        JiejingActivity map = Robolectric.buildActivity(JiejingActivity.class, in).setup().get();
        WebView wv = webView(map.findViewById(R.id.frame_h5_lay));
        // A download offered from a host other than the server's is ignored.
        shadowOf(wv).getDownloadListener().onDownloadStart("https://other.example/jingdian/files/jiejing_v101.apk",
                "", "", "application/vnd.android.package-archive", 54);
        // The pause gives any download work started in the background time to act before the check
        // that nothing was launched.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertNull(started(map));
        // The same file offered from the server's host is fetched and installed.
        shadowOf(wv).getDownloadListener().onDownloadStart("https://service.example/jingdian/files/jiejing_v101.apk",
                "", "", "application/vnd.android.package-archive", 54);
        Intent[] install = new Intent[1];
        // The array holds the intent the lambda finds, because a lambda cannot assign a local
        // variable.
        waitUntil(() -> (install[0] = started(map)) != null);
        byte[] served = StandInServer.class.getResourceAsStream("/files/jiejing_v101.apk").readAllBytes();
        // The saved file must match the server's resource byte for byte, at download/3DUpdate.apk
        // under the app's external files directory.
        assertArrayEquals(served, Files.readAllBytes(new File(map.getExternalFilesDir(null), "download/3DUpdate.apk").toPath()));
        // The install intent points at that saved file.
        assertTrue(install[0].getData().toString().endsWith("3DUpdate.apk"));
    }

    @Test
    public void payLinkWithoutWeChatSaysSo() throws Exception {
        JiejingActivity map = Robolectric.buildActivity(JiejingActivity.class).setup().get();
        WebView wv = webView(map.findViewById(R.id.frame_h5_lay));
        // With checkActivities(true), a weixin: link that no installed app can open makes the
        // start fail, as on a device without WeChat.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepayid%3Dwx1");
        waitForToast("您的设备未安装微信客户端");
    }

    @Test
    public void gridComesAfterAFailedFirstLoad() throws Exception {
        HomeViewActivity[] a = {null};
        // The first load runs while the server is down. The wait still ends once the list has an
        // adapter, so the grid exists despite the failure.
        whileServerDown(() -> a[0] = Robolectric.buildActivity(HomeViewActivity.class).setup().get(),
                () -> ((RecyclerView) a[0].findViewById(R.id.home_list)).getAdapter() != null);
        SwipeRefreshLayout srl = a[0].findViewById(R.id.home_refresh_layout);
        // A pull that fails, followed by one with the server back, must fill the grid.
        pullWhileServerDown(srl);
        pull(srl);
        see(a[0].findViewById(R.id.home_list), "王府井大街");
    }

    /** From page 2 the list is pulled and scrolled back up before the answer, which then shows page 1. */
    static void scrollWhileRefreshing(RecyclerView rv, SwipeRefreshLayout srl) throws Exception {
        // Moves to page 2 first, giving 23 items, so the refresh has a second page to drop.
        loadMore(rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 23);
        pull(srl);
        // A very large upward scroll reaches the top while the refresh answer is still pending.
        rv.scrollBy(0, -1000000);
        // Back to 21: the refresh replaced both pages with page 1 and its footer.
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
    }

    @Test
    public void scrollingWhileRefreshingKeepsTheGrid() throws Exception {
        HomeViewActivity a = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.home_list);
        // Also waits for the adapter itself, which may not be set yet right after setup.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 21);
        scrollWhileRefreshing(rv, a.findViewById(R.id.home_refresh_layout));
        see(rv, "王府井大街");
    }

    @Test
    public void footerUnderTheSearchResultsIsNoRow() throws Exception {
        // The user is logged in and made VIP before the activity starts, so its search results can
        // be opened.
        SharePManager.setCachedUserid("10001");
        payVip("10001");
        HomeViewActivity a = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
        waitUntil(() -> SharePManager.getCachedVip() == 1);
        ((EditText) a.findViewById(R.id.search_edittext)).setText("故宫");
        a.findViewById(R.id.search_home_btn).performClick();
        ListView list = a.findViewById(R.id.search_view);
        see(list, "没有更多了");
        View foot = find(list, "没有更多了");
        long t = SystemClock.uptimeMillis();
        // A synthetic down and up, 50 ms apart and 10 px into the footer, form a tap that the list
        // handles like a real one.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, foot.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, foot.getTop() + 10, 0));
        // One second of main-loop time lets any delayed click handling run before the check that
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(started(a));
    }
}
