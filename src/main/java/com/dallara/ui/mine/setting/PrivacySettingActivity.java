/*
 * Privacy settings menu with two entries: one opens SystemPermissonActivity, the other opens
 * AgreementWebActivity with the privacy policy address in its web_url extra. The agreement intent
 * is built once in initView and reused on every tap.
 */
package com.dallara.ui.mine.setting;

import android.content.Intent;
import android.view.View;

import com.dallara.BaseActivity;
import com.dallara.R;
import com.dallara.ui.AgreementWebActivity;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends BaseActivity {

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_manage_privacy;
    }

    @Override
    public void initView() {
        setTitle("隐私设置");

        findViewById(R.id.activity_manage_privacy_manage_permission).setOnClickListener(view -> startPermissionSettingsPage(view));

        Intent intent = new Intent(this, AgreementWebActivity.class);
        // The same Intent object is captured by the listener, so each tap works on it again
        // instead of building a new one.
        findViewById(R.id.activity_manage_privacy_policy).setOnClickListener(view -> startPrivacyPolicyPage(intent, view));
    }

    @Override
    public void initData() {

    }

    /**
     * 启动隐私政策界面
     */
    private void startPrivacyPolicyPage(Intent intent, View view) {
        // Putting the same key again replaces the value, so repeated taps still carry a single
        // URL.
        intent.putExtra("web_url", "https://www.service.example/policy-privacy");
        startActivity(intent);
    }

    /**
     * 启动权限管理界面
     */
    private void startPermissionSettingsPage(View view) {
        startActivity(new Intent(PrivacySettingActivity.this, SystemPermissonActivity.class));
    }
}
