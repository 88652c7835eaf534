/*
 * Hosts a web page in the middle tab and keeps that page informed of the user's membership. Once
 * the activity exists, it builds an X5 web view, attaches a JS bridge named android and loads a
 * fixed page. For non-members it also requests a city list, which is shown in a popup. When
 * loading reaches 100% and whenever the fragment is shown, getIsVip asks the server for the
 * membership state, stores it in SharePManager and posts it through mHandler, which calls the
 * page's getUserInfo function. Every link navigation is handled by webViewClient.
 */
package com.fenrolin.jiejing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.base.X5WebView;
import com.fenrolin.jiejing.bean.MyJDBean;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.receiver.MyJsBridge;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.dialogutil.HomeDialogUtil;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiddleFragment extends Fragment {
    private Activity activity;
    private FrameLayout mLay;
    private X5WebView wv;
    private ProgressBar progressBar;
    private HomeDialogUtil utils;
    private MyJsBridge androidContact;
    private RxManager mRxManager = new RxManager();
    /**
     * Drives the progress bar and triggers the membership push once a page finishes loading.
     */
    private WebChromeClientBase mWebChromeClientBase = new WebChromeClientBase();
    WebViewClient webViewClient = new WebViewClient() {

        // Always returns true, so the web view never navigates on its own. http, https and ftp
        // URLs are reloaded here with an extra Referer header. The pay scheme prefix is handed to
        // the system as an ACTION_VIEW intent. Any other scheme is dropped.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp") ||
                    url.startsWith("weixin://wap/pay?")) {

                if (url.startsWith("weixin://wap/pay?")) {//如果是以"weixin://wap/pay?"
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "https://mobile.yangkeduo.com/duo_transfer_channel.html");
                    // The interface is added or removed before each load, so whether the bridge is
                    // present follows the URL being loaded now, not the previous page.
                    if (url.startsWith("https://api.scenic.example/")) {//只有本应用的页面能调用 window.android
                        view.addJavascriptInterface(androidContact, "android");
                    } else {
                        view.removeJavascriptInterface("android");
                    }
                    view.loadUrl(url, extraHeaders);
                }

            }
            return true;
        }

        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();// 证书无效时拒绝加载
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.afragment_middle, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // With no activity nothing is built and wv stays null.
        if (activity == null) {
        } else {
            // Only users not cached as members get the city popup request. The flag read here is
            // the cached value from before this screen's own getIsVip runs.
            if (SharePManager.getCachedVip() != 1) {
                getMyJD();
            }
            wv = new X5WebView(activity);
            progressBar = activity.findViewById(R.id.webmiddle_progressbar);
            mLay = activity.findViewById(R.id.middle_webwv_lay);
            // The web view is created in code and added to the container from the layout, rather
            // than inflated.
            mLay.addView(wv);
            wv.clearHistory();
            wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            androidContact = new MyJsBridge(activity);
            // The bridge is attached before the first load; shouldOverrideUrlLoading then adds or
            // removes it for each later navigation.
            wv.addJavascriptInterface(androidContact, "android");
            wv.setWebChromeClient(mWebChromeClientBase);
            wv.setWebViewClient(webViewClient);
            wv.loadUrl("https://api.scenic.example/jingdian/html/earth2.html");
        }
    }

    private class WebChromeClientBase extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                // Each time progress reaches 100, a fresh membership request follows, so
                // getUserInfo is called on a page that has finished loading.
                getIsVip();
            }
        }
    }

    /**
     * 把会员状态传给页面的 getUserInfo 方法
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 101 is handled. obj holds the member flag boxed as an Integer, so a flag
            // of 1 becomes javascript:getUserInfo('1').
            if (msg.what == 101) {
                int isMember = (int) msg.obj;
                wv.loadUrl("javascript:getUserInfo('" + isMember + "')");
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Sends the version and channel string resources. The popup appears only for a non-empty list,
     * while a null or empty list and error statuses show nothing.
     */
    private void getMyJD() {
        Map<String, String> map = new HashMap<>();
        map.put("versions", getString(R.string.update_version));
        map.put("qudao", getString(R.string.youmeng_channel));
        RetrofitManagers managers = RetrofitManagers.getInstance();
        managers.setHEADER_URL("https://api.scenic.example/jingdian/");
        mRxManager.addObserver(managers.doRequest(managers.getRequestService().getEarthCity(map), new RxObserverListener<List<MyJDBean>>() {
            @Override
            public void onSuccess(List<MyJDBean> myJDBeans) {
                if (myJDBeans == null || myJDBeans.isEmpty()) {

                } else {
                    utils = new HomeDialogUtil(activity);
                    utils.showHomeWarn(myJDBeans);
                }
            }

            @Override
            public void onStatus(ErrorBean er) {

            }
        }));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on return from another activity as on a show switch; the isVisible check skips
        // fragments that are hidden.
        if (isVisible()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Every time the fragment is shown, the membership state is queried again.
            getIsVip();
        }
    }

    /**
     * The result reaches the web view through mHandler. That Handler was created with the looper
     * of the thread that constructed the fragment, so loadUrl runs on that thread rather than in
     * the network callback.
     */
    private void getIsVip() {
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));
        RetrofitManagers managers = RetrofitManagers.getInstance();
        managers.setHEADER_URL("https://api.scenic.example/jingdian/");
        mRxManager.addObserver(managers.doRequest(managers.getRequestService().isVip(map), new RxObserverListener<VipBean>() {
            @Override
            public void onSuccess(VipBean bean) {
                // A null bean sends nothing to the page, and error statuses are ignored.
                if (bean != null) {
                    SharePManager.setCachedVip(bean.getIs_member());
                    SharePManager.setCACHED_VIP_END(bean.getTime_to());
                    SharePManager.setCACHED_VIP_TYPE(bean.getMember_type());

                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = bean.getIs_member();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onStatus(ErrorBean er) {

            }
        }));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions from getMyJD and getIsVip when the fragment is destroyed.
        mRxManager.clear();
    }
}
