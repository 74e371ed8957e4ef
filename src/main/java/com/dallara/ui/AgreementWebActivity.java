/*
 * Shows a web page in a WebView with JavaScript and DOM storage turned on. The page URL is read
 * once from the starting intent in initView. Both web clients are built with this activity, and
 * the progress view and WebView are kept in public fields.
 */
package com.dallara.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dallara.BaseActivity;
import com.dallara.R;

import app.web.TurboWebChromeClient;
import app.web.TurboWebViewClient;

/**
 * 协议等网页（extra web_url）；链接与进度由 TurboWebViewClient / TurboWebChromeClient 的 type 0 处理
 */
public class AgreementWebActivity extends BaseActivity {
    public WebView webView;
    public View progressLayout;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_agreement_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // The title is blanked before anything loads, so no stale label shows while the page
        // opens.
        setTitle("");
        progressLayout = findViewById(R.id.agreement_web_progress);
        webView = findViewById(R.id.agreement_web_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new TurboWebViewClient(0, this));
        webView.setWebChromeClient(new TurboWebChromeClient(0, this));
        String url = getIntent().getStringExtra("web_url");
        // With no web_url extra, nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initData() {
    }
}
