/*
 * Object exposed to the earth page's JavaScript. Each @JavascriptInterface method starts an
 * activity from the stored Activity, so the page can open a VR view, the membership page or the
 * download page. Only annotated public methods can be called from script.
 */
package com.fenrolin.jiejing.receiver;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.fenrolin.jiejing.activity.DownLoadActivity;
import com.fenrolin.jiejing.activity.VRH5Activity;
import com.fenrolin.jiejing.activity.VipActivity;

/**
 * 地球页面里的 window.android
 */
public class MyJsBridge {
    private Activity activity;

    public MyJsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * 打开景点的VR页面
     */
    @JavascriptInterface
    public void toVr(String url, String title) {
        Intent intent = new Intent(activity, VRH5Activity.class);
        // "url" and "title" are the extra names that X5WebActivity's default hooks read.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 非会员点击会员景点时开通会员
     */
    @JavascriptInterface
    public void toVip() {
        activity.startActivity(new Intent(activity, VipActivity.class));
    }

    /**
     * 打开下载页面
     */
    @JavascriptInterface
    public void toDownLoad() {
        activity.startActivity(new Intent(activity, DownLoadActivity.class));
    }
}
