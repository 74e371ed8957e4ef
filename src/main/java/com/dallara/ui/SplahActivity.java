/*
 * Launch screen that only opens the privacy dialog and hands it a reference back to itself.
 * onPermissionGranted then routes to the login screen or the main screen and closes the splash
 * screen.
 */
package com.dallara.ui;

import android.content.Intent;

import util.UserPrefs;
import util.StringUtil;
import com.dallara.BaseActivity;
import com.dallara.R;
import com.dallara.ui.login.LoginActivity;

import app.privacy.PrivacyPolicyDialog;
import app.splash.SplashRef;

/**
 * Description:启动页；同意隐私政策后，未登录进登录页，已登录进首页
 */
public class SplahActivity extends BaseActivity {

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.splash = new SplashRef(this);
        dialog.show();
    }

    @Override
    public void initData() {

    }

    /**
     * A blank stored token means no login, so the login screen opens; otherwise the main screen
     * opens. The splash screen is finished either way, so Back does not return to it.
     */
    public static void onPermissionGranted(SplahActivity activity) {
        if (StringUtil.isEmpty(UserPrefs.getToken(activity))) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }
}
