/*
 * Hosts a full-screen WebView page whose address comes from the intent extra "web_url". initView
 * picks which of two title bars to show, appends the login token only for matching hosts, and then
 * configures and loads the WebView. Pages that are not customer-service get an extra user-agent
 * suffix and a JsBridge named "android". File choosing, photo capture and video capture all share
 * request code 0, and their results are returned through uploadMessageAboveL or uploadMessage.
 * Back handling walks WebView history first and then falls back to backstatus.
 */
package com.dallara.ui.product;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import listener.PermissionClickListener;

import com.dallara.R;
import com.dallara.BaseActivity;
import com.dallara.ui.MainActivity;
import util.UserPrefs;
import util.StringUtil;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import permission.PdfPermissionCallback;

import util.ActivityUtil;

import app.web.TurboWebViewClient;

import app.privacy.PermissionExplainDialog;

import toast.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import app.web.bridge.JsBridge;
import app.web.bridge.TurboChromeClient;
import app.web.bridge.BackClickListener;

import log.LogUtil;

/**
 * web类
 */

public class TurboWebActivity extends BaseActivity {

    private String url;

    private ImageView layout_titlebar_back1;
    private ImageView layout_titlebar_back2;
    public TextView layout_titlebar_title1;
    public TextView layout_titlebar_title2;

    public String domain;
    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy.
     */
    public static TurboWebActivity intance;
    public String mCurrentUrl;
    public WebView webView;
    public RelativeLayout progressbar;

    /**
     * Public so it can be set from outside this class; nothing in this file assigns it. It must
     * receive exactly one result, and it is nulled afterwards.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Content URI of the file the camera or video recorder writes to; it is returned when a
     * capture result comes back without data.
     */
    private Uri imageUri;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_web_turbo;
    }

    @Override
    public void initData() {
    }

    @SuppressLint({"WrongViewCast", "SetJavaScriptEnabled"})
    @Override
    public void initView() {
        intance = this;
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // Clears only the light-status-bar flag, keeping the other flags, so the icons turn light
        // against the dark bar colour set next.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~option));
        ActivityUtil.setStatusBarColor(this, Color.parseColor("#393A3F"));
        RelativeLayout layout_titlebar1 = findViewById(R.id.layout_titlebar1);
        RelativeLayout layout_titlebar2 = findViewById(R.id.layout_titlebar2);

        layout_titlebar_back1 = (ImageView) findViewById(R.id.layout_titlebar_back1);
        layout_titlebar_back2 = (ImageView) findViewById(R.id.layout_titlebar_back2);
        layout_titlebar_title1 = (TextView) findViewById(R.id.layout_titlebar_title1);
        layout_titlebar_title2 = (TextView) findViewById(R.id.layout_titlebar_title2);

        layout_titlebar_back1.setOnClickListener(new BackClickListener(this,0));
        layout_titlebar_back2.setOnClickListener(new BackClickListener(this,1));

        // 1 shows title bar 1, 2 shows title bar 2, and any other value, including a missing
        // extra, hides both.
        int isshow_title = getIntent().getIntExtra("isshow_title", 0);
        LogUtil.log("isshow_title=" + isshow_title);

        if (isshow_title == 1) {
            layout_titlebar1.setVisibility(View.VISIBLE);
            layout_titlebar2.setVisibility(View.GONE);
        } else if (isshow_title == 2) {
            layout_titlebar2.setVisibility(View.VISIBLE);
            layout_titlebar1.setVisibility(View.GONE);
        } else {
            layout_titlebar1.setVisibility(View.GONE);
            layout_titlebar2.setVisibility(View.GONE);
        }

        findViewById(R.id.toolbar_back).setOnClickListener(new PermissionClickListener(6, this));

        // A missing extra becomes "", whose parsed host is null, so no token is appended.
        url = java.util.Objects.toString(getIntent().getStringExtra("web_url"), "");
        final String token = UserPrefs.getToken(this);


        // The login token goes only to the app's own pages (app/portal/web.example and their subdomains).
        String host = Uri.parse(url).getHost();
        if (host == null || !host.matches("(.+\\.)?(app|portal|web)\\.example")) {

        } else {
            if (url.contains("?")) {
                url = url + "&turbo_app_token=" + token;
            } else {
                url = url + "?turbo_app_token=" + token;
            }
        }


        webView = findViewById(R.id.mWeb);
        progressbar = (RelativeLayout) findViewById(R.id.webview_progressbar);
        initWebView(url);
    }


    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView(String url) {
        // 设置无滚动条样式
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        getWindow().setFlags(

                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,

                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );


        WebSettings mWebSettings = webView.getSettings();
        //支持javascript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport together with overview mode makes pages open zoomed out to fit the
        // screen width.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");

        WebView.setWebContentsDebuggingEnabled(true);

        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowContentAccess(true);
        // File-scheme pages may not read other files or other origins, though plain file and
        // content access stay on.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);

        // The check is a plain substring test on the full URL, including any appended token.
        if (!url.contains("customer-service")) {
            mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + "pop=1");
            webView.addJavascriptInterface(new JsBridge(TurboWebActivity.this), "android");
        }
        LogUtil.log("初始地址：\n" + url);
        webView.loadUrl(url);
        // The WebViewClient gets this activity and the value 2; the chrome client gets the
        // original URL passed in here.
        webView.setWebViewClient(new TurboWebViewClient(2, TurboWebActivity.this));
        webView.setWebChromeClient(new TurboChromeClient(TurboWebActivity.this, url));
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static handle is cleared only when it still points here, so a newer instance that
        // has already replaced it is kept.
        if (intance == this) {
            intance = null;
        }
        // The WebView is destroyed after the superclass teardown.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true in both branches consumes the back key, so the default finish never runs
        // here.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                backstatus();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Static entry point that lets outside code trigger the same back behaviour as the back key.
     */
    public static void onTitlebarBack(TurboWebActivity turboWebActivity, View view) {
        turboWebActivity.handleTitlebarBack();
    }
    private void handleTitlebarBack() {
        backstatus();
    }
    public final void backstatus() {
        // With a missing or 0 extra the activity finishes. Otherwise MainActivity is started on
        // its "jump_mine" tab, and this activity is not finished.
        int back_personal_center = getIntent().getIntExtra("back_personal_center", 0);
        if (back_personal_center == 0) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("jump_home_key", "jump_mine");
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is shared by the chooser, the camera and the video recorder. If no upload
        // callback is waiting, the result is dropped.
        if (requestCode == 0) {
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            // A cancelled or empty result hands null to the single-Uri callback, and that callback
            // is cleared after one use.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != 0 || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        // Multi-select clip items are collected first, but a non-null data string replaces them
        // with a single URI. Data that is null on success means a capture wrote to imageUri. Any
        // non-OK result sends null.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            } else {
                results = new Uri[]{imageUri};//拍照的文件位置
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * 从相册中选择图片
     */
    public final void openImageChooserActivity(String[] acceptTypes) {
        LogUtil.log(Arrays.deepToString(acceptTypes));
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (acceptTypes[0].contains("image")) {
            intent.setType("image/*");
        } else if (acceptTypes[0].contains("video")) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
        }
        startActivityForResult(Intent.createChooser(intent, "choose"), 0);
    }

    public final void openCamera() {
        // A fixed file name in the app's external pictures directory, deleted and recreated each
        // time, so each capture replaces the last one. An IOException is only printed.
        File path = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "实名认证.jpg");
        LogUtil.log("路径" + path.getPath());
        try {
            if (path.exists()) {
                path.delete();
            }
            path.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        //通过FileProvider创建一个content类型的Uri
        imageUri = FileProvider.getUriForFile(this, "com.dallara.fileprovider", path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 0);
    }

    public final void openVideo() {
        // Same flow as openCamera, with an .mp4 file; its URI is also stored in imageUri for the
        // shared result handler.
        File path = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "实名认证.mp4");
        try {
            if (path.exists()) {
                path.delete();
            }
            path.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        //通过FileProvider创建一个content类型的Uri
        imageUri = FileProvider.getUriForFile(this, "com.dallara.fileprovider", path);

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 0);
    }

    public final void openPdf(final String pdfurl) {
        // An empty URL only shows a toast. Otherwise an explanation dialog opens before storage
        // permissions are requested, and the callback receives that dialog, the URL and the value
        // 8.
        if (StringUtil.isEmpty(pdfurl) == true) {
            ToastUtil.show("文件不存在");
        } else {
            final String[] permission = new String[]{Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE};
            final Dialog dialog = new PermissionExplainDialog(this, 1);
            dialog.show();
            XXPermissions.with(this).permission(permission).request(new PdfPermissionCallback(TurboWebActivity.this, dialog, pdfurl, 8));
        }
    }


}
