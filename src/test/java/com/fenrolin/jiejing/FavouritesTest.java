/*
 * Follows one favourite for user 10002, starting from an empty list. The test adds the favourite
 * on the home tab and finds it under 我的收藏. It then opens its VR page, removes it there, and checks
 * that a fresh list screen is empty with the list hidden.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.activity.MyJingDActivity;
import com.fenrolin.jiejing.activity.VRH5Activity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavouritesTest extends AppTestSupport {

    @Test
    public void favouritesListOpenAndRemoveToEmpty() throws Exception {
        // The user id is cached before any screen opens, so every favourite request is made as
        // 10002.
        SharePManager.setCachedUserid("10002");
        MyJingDActivity empty = Robolectric.buildActivity(MyJingDActivity.class).setup().get();
        // The list starts empty at the server, so the empty text shows.
        waitUntil(() -> empty.findViewById(R.id.empty_tv).isShown());
        currentVersion();
        MainActivity main = open(R.id.tab_rb_as);
        View list = main.findViewById(R.id.one_cityf_list);
        see(list, "故宫博物院");
        row(list, "故宫博物院", R.id.shoucang_btntv).performClick();
        waitForToast("收藏成功");
        main.findViewById(R.id.tab_rb_my).performClick();
        tap(main.findViewById(R.id.tab_content), "我的收藏");
        // The list screen is built from the intent the 我的收藏 tap started.
        MyJingDActivity a = Robolectric.buildActivity(MyJingDActivity.class, next(main, MyJingDActivity.class)).setup().get();
        View mine = a.findViewById(R.id.my_jingd_list);
        see(mine, "故宫博物院");
        tap(mine, "故宫博物院");
        assertTrue(next(a, VRH5Activity.class).getStringExtra("url").endsWith("vr.html?id=101"));
        row(mine, "故宫博物院", R.id.shoucang_btntv).performClick();
        waitForToast("取消收藏");
        // Removing the last item switches this screen to its empty text and hides the list.
        waitUntil(() -> a.findViewById(R.id.empty_tv).isShown() && !mine.isShown());
        // A newly built screen confirms that the removal reached the server and is not just local.
        MyJingDActivity after = Robolectric.buildActivity(MyJingDActivity.class).setup().get();
        waitUntil(() -> after.findViewById(R.id.empty_tv).isShown());
        assertEquals(View.GONE, after.findViewById(R.id.my_jingd_list).getVisibility());
    }
}
