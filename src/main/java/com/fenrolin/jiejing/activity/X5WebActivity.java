/*
 * Builds an X5WebView in code, puts it in the frame, ties its load progress to the progress bar,
 * then shows getPageTitle() and loads getPageUrl(). Subclasses change only those two hooks. Both
 * hooks are called inside onCreate, so an override must not rely on state set later. Back steps
 * through page history before the activity closes.
 */
package com.fenrolin.jiejing.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.base.X5WebView;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页：标题和地址来自 extras "title"/"url"，其他网页页面继承它
 */
public class X5WebActivity extends AppCompatActivity {
    private X5WebView webView;
    private FrameLayout frame;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiejing);
        AppUtil.setBarTextColor(this, true);
        TextView nameTv = findViewById(R.id.h5_nametv);
        progressBar = findViewById(R.id.webview_progressbar);
        frame = findViewById(R.id.frame_h5_lay);
        // Created in code rather than in the layout, so onDestroy can detach and destroy it
        // itself.
        webView = new X5WebView(this);
        frame.addView(webView);
        webView.setWebViewClient(new WebViewClient());   //页面内的链接在本页打开
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at exactly 100; any lower value, e.g. 40, shows it at
                // that progress.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nameTv.setText(getPageTitle());
        webView.loadUrl(getPageUrl());
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while history exists and finishes the activity only
        // from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from the frame before destroy(), the usual order for releasing a
        // WebView.
        frame.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
