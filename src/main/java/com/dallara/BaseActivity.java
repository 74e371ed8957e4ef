/*
 * Sets up the app's activities: onCreate locks orientation, styles the status bar, inflates the
 * subclass layout, then calls initView and initData in that order. The title bar helpers look up
 * fixed view ids, so they work only when the inflated layout contains that title bar. One
 * LoadingDialog is created on first show, reused after that, and dismissed in onDestroy if it is
 * still showing.
 */
package com.dallara;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import util.ActivityUtil;

import app.status.StatusLayoutConfig;
import app.status.StatusLayoutManager;

import app.dialog.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog = null;

    public abstract int getContentViewLayoutID();

    public abstract void initData();

    public abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The light status bar flag gives dark status bar icons, which suit the pale color set
        // next.
        View view = getWindow().getDecorView();
        // OR-ing keeps any flags already set on the decor view.
        view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ActivityUtil.setStatusBarColor(this, Color.parseColor("#F7F7F7"));
        // Views must exist before initView looks them up, and initData runs only after initView
        // has returned.
        setContentView(getContentViewLayoutID());
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids a leaked window when the activity is destroyed with the dialog
        // up; a dialog that is already hidden keeps its reference.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * A String overload beside the framework setTitle; if the layout lacks layout_titlebar_title
     * or layout_titlebar_back, findViewById returns null and this throws NullPointerException.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.layout_titlebar_title)).setText(title);
        ((ImageView) findViewById(R.id.layout_titlebar_back)).setOnClickListener(new FinishOnClickListener(this, 1));
    }

    /**
     * The icon is made visible and returned so the caller can attach its own click handler.
     */
    public ImageView setTitleAddRightIcon(String title, int iconResId) {
        ((TextView) findViewById(R.id.layout_titlebar_title)).setText(title);
        ((ImageView) findViewById(R.id.layout_titlebar_back)).setOnClickListener(new FinishOnClickListener(this, 0));
        ImageView imageView = (ImageView) findViewById(R.id.layout_titlebar_right_icon);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(iconResId);
        return imageView;
    }

    public TextView setTitleAddRightTv(String title, String rightText) {
        ((TextView) findViewById(R.id.layout_titlebar_title)).setText(title);
        ((ImageView) findViewById(R.id.layout_titlebar_back)).setOnClickListener(new FinishOnClickListener(this, 2));
        TextView textView = (TextView) findViewById(R.id.layout_titlebar_right_tv);
        textView.setVisibility(View.VISIBLE);
        textView.setText(rightText);
        return textView;
    }

    /**
     * Attaches no finish listener; the caller receives the back view to set its own.
     */
    public ImageView setTitleLeftClick(String title) {
        ((TextView) findViewById(R.id.layout_titlebar_title)).setText(title);
        return (ImageView) findViewById(R.id.layout_titlebar_back);
    }

    public StatusLayoutManager setLoading(View view) {
        StatusLayoutConfig config = new StatusLayoutConfig(view);
        config.loadingLayoutId = R.layout.layout_loading;
        config.emptyLayoutId = R.layout.layout_empty;
        config.errorLayoutId = R.layout.layout_error;
        // Kind 0 makes empty or error clicks cast the target to BaseActivity and rerun initData.
        config.listener = new InitDataTrigger(0, this);
        return new StatusLayoutManager(config);
    }

    public void showLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        // Not shown on a finishing activity, where adding a dialog window can fail.
        if (!this.loadingDialog.isShowing() && !isFinishing()) {
            this.loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing() && !isFinishing()) {
            this.loadingDialog.dismiss();
        }
    }
}
