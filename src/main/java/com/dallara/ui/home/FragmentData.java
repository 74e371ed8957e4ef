/*
 * Builds a web page address that carries the stored login token, choosing one of two pages by the
 * stored role, then sets up the fragment's WebView and loads that address in it. initView finds
 * the views and chooses the address, then hands it to initWebView, which turns on JavaScript and
 * storage, keeps cross-file access off for file URLs, installs web and chrome clients built with
 * this fragment, and exposes a JsBridge to page scripts. initData and onClick do nothing.
 */
package com.dallara.ui.home;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dallara.BaseFragment;
import com.dallara.R;

import app.mine.JsBridge;

import log.LogUtil;

import app.web.TurboWebChromeClient;
import app.web.TurboWebViewClient;

public class FragmentData extends BaseFragment implements View.OnClickListener {
    private WebView webView;
    /**
     * Public, unlike webView; it is assigned in initView and otherwise not used in this class.
     */
    public RelativeLayout progressbar;


    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.mWeb);
        progressbar = view.findViewById(R.id.webview_progressbar);
        String url;
        // The token from UserPrefs.getToken travels in the query string; the value of UserPrefs.getRole picks the overview
        // page only when it equals "1", otherwise the salesman-data page.
        if(util.UserPrefs.getRole(getActivity()).equals("1")){
            url = "https://web.portal.example/zhongyou/#/?turbo_app_token=" + util.UserPrefs.getToken(getActivity());
        }else {
            url = "https://web.portal.example/zhongyou/#/salesman-data?turbo_app_token=" + util.UserPrefs.getToken(getActivity());
        }
        // Must run after webView is assigned above, because initWebView dereferences it at once.
        initWebView(url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @SuppressLint("JavascriptInterface")
    private void initWebView(String webUrl) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The hardware-acceleration flag is set on the host activity's whole window, so it affects
        // every view in that window, not just this WebView.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // A static, process-wide switch: remote debugging of web contents is on for all WebViews
        // only when the app's flags mark it debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //新增支持 LocalStorage 和 Web 数据库
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //新增其他权限，适用要求不严格的业务场景，可根据业务需要增减相关设置
        webSettings.setAllowFileAccess(true); //适用于需要本地化离线包的业务，可根据业务需要增减等设置
        webSettings.setAllowContentAccess(true); //适用于需要本地化离线包的业务，可根据业务需要增减等设置
        // File access is allowed above, but scripts in file URLs still cannot read other files or
        // other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // The regex masks everything after the token key up to the next '&' or the end, so
        // "...?turbo_app_token=abc&x=1" is logged as "...?turbo_app_token=***&x=1".
        LogUtil.log("初始地址：\n" + webUrl.replaceAll("turbo_app_token=[^&]*", "turbo_app_token=***"));
        webView.setWebViewClient(new TurboWebViewClient(1, this));
        webView.setWebChromeClient(new TurboWebChromeClient(1, this));
        // Page scripts reach the bridge under the global name "Android"; it is added before
        // loadUrl so the first load already sees it.
        webView.addJavascriptInterface(new JsBridge(this), "Android");
        webView.loadUrl(webUrl);
    }


}
