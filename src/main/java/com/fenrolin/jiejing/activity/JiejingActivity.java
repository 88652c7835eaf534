/*
 * Shows a map page in a WebView built in code, passing the "jingd" and "weid" extras in its URL,
 * with a progress bar driven by the chrome client. shouldOverrideUrlLoading reroutes clicked
 * links: web links reload in the same view with an extra header, and a payment scheme goes to an
 * external app. A download the page starts is accepted only from the app's own service host. It
 * then runs through requestDown, downloadFile and update, which hands the saved package to the
 * system installer. isDown stops a second download from starting while one runs.
 */
package com.fenrolin.jiejing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.base.MyApp;
import com.fenrolin.jiejing.base.MyFileProvider;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.download.DownloadUtil;
import com.fenrolin.jiejing.utils.permissutil.KbPermission;
import com.fenrolin.jiejing.utils.permissutil.KbPermissionListener;
import com.fenrolin.jiejing.utils.permissutil.KbPermissionUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class JiejingActivity extends AppCompatActivity {
    private Activity activity;
    private ImageView backIv;
    private WebView webView;
    private FrameLayout frame;
    private ProgressBar progressBar;

    private String title;

    /**
     * Filled from the "jingd" and "weid" extras and appended unescaped as the jd and wd query
     * parameters; a missing extra is null and is appended as the text "null".
     */
    private String jingd="";
    private String weid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiejing);
        AppUtil.setBarTextColor(this, true);
        activity = this;
        backIv = findViewById(R.id.back_iv);
        // Built on the application context and added to the frame by hand, so onDestroy can detach
        // it from the frame before destroying it.
        webView = new WebView(getApplicationContext());
        progressBar = findViewById(R.id.webview_progressbar);
        frame = findViewById(R.id.frame_h5_lay);
        frame.addView(webView);
        initWebSettings();

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon acts like the back key: it walks back through the page history
                // before closing.
                if (webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });

        jingd=getIntent().getStringExtra("jingd");
        weid=getIntent().getStringExtra("weid");

        String url="https://service.example/jingdian/html/jiejingMap.html?type=2&jd="+jingd+"&wd="+weid;
        webView.loadUrl(url);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                //只下载本应用服务器上的安装包
                if (!s.startsWith("https://service.example/")) {
                    return;
                }
                // Stored because downloadFile reads it later, which may be after a permission
                // prompt; the listener's other arguments are unused.
                Update_URL=s;
                requestDown();
            }
        });
    }

    private void initWebSettings() {
        // Clearing with true also deletes the disk cache, so each opening fetches the page afresh.
        webView.clearCache(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(mWebChromeClientBase);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Geolocation also needs the chrome client, which answers each origin's permission prompt
        // below.
        webSettings.setGeolocationEnabled(true);
        webView.requestFocusFromTouch();
        // Lets the https page load http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The undecoded link is what gets loaded or launched; the decoded copy only serves the
            // scheme test, and if decoding throws, the original is tested as it is.
            final String link = url;
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True is returned for every URL, so the WebView never navigates on its own, and any
            // other scheme is silently dropped.
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp") || url.startsWith("weixin://wap/pay?")) {
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastHelper.showCenterToast("您的设备未安装微信客户端");
                    }
                } else {
                    // Web links reload in this same view with a fixed Referer header added to the
                    // request.
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "https://mobile.yangkeduo.com/duo_transfer_channel.html");
                    view.loadUrl(link, extraHeaders);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Acts only when the view is hidden: it turns automatic image loading back on and
            // shows the view.
            if (webView.getVisibility() == View.GONE) {
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // Cancelling stops the load that hit the certificate error.
            handler.cancel();
        }
    };

    private WebChromeClientBase mWebChromeClientBase = new WebChromeClientBase();

    private class WebChromeClientBase extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shown at every progress step and hidden again when the value reaches 100.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if (newProgress==100){
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location to any origin that asks, with retain false so the grant is not
            // remembered.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // JavaScript stays enabled only between onStart and onStop.
        if (webView != null) webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) webView.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the page history and is consumed; only when no history
        // is left does the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown order matters. The view first leaves the frame and loses its clients, so no
        // callback reaches the closing activity. It then stops loading and blanks its content and
        // history. Only after that is it destroyed and the field nulled, which the null checks in
        // onStart, onStop and onKeyDown rely on.
        if (webView != null) {
            frame.removeView(webView);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.stopLoading();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private String Update_URL;
    /**
     * True while no download runs; a download starts only then and sets it to false, and onFinish
     * or onFailure set it back.
     */
    private boolean isDown = true;
    /**
     * Install path read by update, built from the app-specific external files folder when the
     * activity object is constructed.
     */
    private String saveFileName = MyApp.getContext().getExternalFilesDir(null) + "/download/3DUpdate.apk";

    /**
     * Asks for the storage permissions only where KbPermissionUtils says they are needed. A
     * refusal does nothing, and isDown stays true so a later download can ask again.
     */
    private void requestDown() {
        //请求权限
        if (KbPermissionUtils.needRequestPermission()) {
            KbPermission.with(activity).requestCode(100).
                    permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE).callBack(new KbPermissionListener() {
                @Override
                public void onPermit(int requestCode, String... permission) {
                    if (isDown) {
                        isDown = false;
                        downloadFile();
                    }
                }

                @Override
                public void onCancel(int requestCode, String... permission) {

                }
            }).send();
        } else {
            if (isDown) {
                isDown = false;
                downloadFile();
            }
        }
    }

    /**
     * 开始下载
     */
    private void downloadFile() {
        // Each callback switches to the UI thread with runOnUiThread before touching the progress
        // bar, the flag or the install step.
        new DownloadUtil().downloadFile(Update_URL, new com.fenrolin.jiejing.utils.download.DownloadListener() {
            @Override
            public void onStart() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(final int currentLength) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                        // Shares the page-loading progress bar; a value of 100 hides it and shows
                        // a completion toast.
                        progressBar.setProgress(currentLength);
                        if (currentLength==100){
                            progressBar.setVisibility(View.GONE);
                            ToastHelper.showCenterToast("下载完成");
                        }
                    }
                });
            }

            @Override
            public void onFinish(String path) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before update, so a new download can start even when update
                        // returns early because no file is found.
                        isDown = true;
                        update();
                    }
                });
            }

            @Override
            public void onFailure(final String erroInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isDown = true;
                        Toast.makeText(activity, erroInfo, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     *更新软件
     */
    private void update(){
        //安装源
        File sourceFile = new File(saveFileName);
        if (!sourceFile.exists()){
            return;
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            //设置程序更新包存储路径
            String path = MyApp.getContext().getExternalFilesDir(null) + "/download/";
            String name = "3DUpdate.apk";
            File downloadPath = new File(path, name);
            Uri uri = MyFileProvider.getUriForFile(activity, "com.fenrolin.jiejing.myfileprovider", downloadPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //7.0以后，需授予临时uri读取权限
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            //兼容7.0以前的版本
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + sourceFile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }
}
