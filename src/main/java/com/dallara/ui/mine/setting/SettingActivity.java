/*
 * Shows the signed-in user's personal center. initView lays out the rows for the stored role and
 * shows the installed version, and initData fetches the user's info over the network. onClick
 * sends each row to another screen, a web page or a dialog, deciding from public fields (URLs,
 * nickname, email and status flags) that this class itself only reads. It registers with EventBus
 * in initView and unregisters in onDestroy, so a LoginStateEvent reloads the user info. Version
 * checks run through a VersionBuilder with a custom dialog, and logout clears web and preference
 * state before returning to login.
 */
package com.dallara.ui.mine.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.BaseActivity;
import com.dallara.R;
import com.dallara.ui.AgreementWebActivity;
import com.dallara.ui.MainActivity;
import com.dallara.ui.login.LoginActivity;
import com.dallara.ui.product.TurboWebActivity;
import util.UserPrefs;
import util.StringUtil;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import toast.ToastUtil;

import app.mine.PageResponseCallback;
import app.ui.mine.SettingVersionChecker;
import app.dialog.ContractCancelDialog;
import app.dialog.OpenFileDialog;
import app.dialog.SingleButtonDialog;
import app.dialog.TwoButtonDialog;
import app.dialog.UpdateVersionDialog;
import app.privacy.PermissionExplainDialog;

import log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import params.ParamsMap;

import update.VersionBuilder;
import update.UIData;

import request.VersionRequest;

import provider.CustomDialogProvider;

import event.LoginStateEvent;

import listener.IndexedClickListener;

import java.util.AbstractMap;
import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * openPdf stops with a toast when file_url is empty. The realname and bindbank rows pass
     * authentication_url to the web screen as its web_url extra.
     */
    public String file_url;
    public String authentication_url;

    public TextView activity_setting_name; //用户昵称

    public TextView activity_setting_email; // 我的邮箱

    public TextView activity_setting_mobile; //手机号

    public TextView activity_setting_organization; //所属供应商

    public TextView activity_setting_realname; // 实名认证

    public TextView activity_setting_bindbank; //绑定银行卡

    public TextView activity_setting_isps; // 是否设置过登录密码

    /**
     * nickname and email go unchanged into the input extra for ResetInfoActivity, so a value that
     * was never set is sent as null.
     */
    public String nickname;

    public String email;

    /**
     * Until they are assigned, these flags hold Java defaults of 0, 0 and false. With
     * is_real_verified_success at 0, a tap on the realname row opens the web page, and the bank
     * row does too because it requires exactly 1.
     */
    public int is_real_verified_success; // 是否实名认证 0-待认证 1-已认证 其他-审核中

    public int is_binding_success; // 是否绑定账号 0-待绑定 其他-已绑定

    public boolean is_empty_password; //是否为空密码

    /**
     * Replaced by a new builder on every version-check tap and kept after updateVersion returns.
     */
    private VersionBuilder builder;


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // Paired with unregister in onDestroy; without this call onMessageEvent would never be
        // delivered.
        EventBus.getDefault().register(this);
        setTitle("个人中心");

        LinearLayout activity_setting_saleman1 = findViewById(R.id.activity_setting_saleman1);
        LinearLayout activity_setting_saleman2 = findViewById(R.id.activity_setting_saleman2);
        TextView activity_setting_name_title = findViewById(R.id.activity_setting_name_title);
        ImageView activity_setting_name_arrow = findViewById(R.id.activity_setting_name_arrow);

        activity_setting_name = findViewById(R.id.activity_setting_name);
        activity_setting_email = findViewById(R.id.activity_setting_email);
        activity_setting_organization = findViewById(R.id.activity_setting_organization);
        activity_setting_mobile = findViewById(R.id.activity_setting_mobile);
        activity_setting_realname = findViewById(R.id.activity_setting_realname);
        activity_setting_bindbank = findViewById(R.id.activity_setting_bindbank);
        activity_setting_isps = findViewById(R.id.activity_setting_isps);

        // The value of UserPrefs.getRole decides which rows are shown. "1" hides both saleman rows and makes
        // the name read-only, "2" shows only the first row, and anything else shows both. onClick
        // repeats the "1" check so the nickname editor cannot open for that case.
        if(UserPrefs.getRole(SettingActivity.this).equals("1")) {
            activity_setting_saleman1.setVisibility(View.GONE);
            activity_setting_saleman2.setVisibility(View.GONE);
            activity_setting_name_title.setText("用户名");
            activity_setting_name_arrow.setVisibility(View.GONE);
        }else {
            if(UserPrefs.getRole(SettingActivity.this).equals("2")) {
                activity_setting_saleman1.setVisibility(View.VISIBLE);
                activity_setting_saleman2.setVisibility(View.GONE);
            }else {
                activity_setting_saleman1.setVisibility(View.VISIBLE);
                activity_setting_saleman2.setVisibility(View.VISIBLE);
            }
            activity_setting_name_title.setText("昵称");
            activity_setting_name_arrow.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.activity_setting_name_ll).setOnClickListener(this);

        findViewById(R.id.activity_setting_change_ps).setOnClickListener(this);

        findViewById(R.id.activity_setting_logout).setOnClickListener(this);

        findViewById(R.id.activity_setting_signout).setOnClickListener(this);

        findViewById(R.id.activity_setting_pravite).setOnClickListener(this);

        findViewById(R.id.activity_setting_beian).setOnClickListener(this);

        findViewById(R.id.activity_setting_email_ll).setOnClickListener(this);
        findViewById(R.id.activity_setting_service_agreement).setOnClickListener(this);
        findViewById(R.id.activity_setting_person).setOnClickListener(this);
        findViewById(R.id.activity_setting_third).setOnClickListener(this);

        findViewById(R.id.activity_setting_update_version_ll).setOnClickListener(this);

        findViewById(R.id.activity_setting_realname_ll).setOnClickListener(this);

        findViewById(R.id.activity_setting_bindbank_ll).setOnClickListener(this);

        findViewById(R.id.activity_setting_contract_ll).setOnClickListener(this);
        findViewById(R.id.activity_setting_break_ll).setOnClickListener(this);
        // The label is a fixed prefix plus versionName. If the package lookup throws, versionName
        // stays empty and only the prefix is shown.
        TextView activity_setting_update_version = findViewById(R.id.activity_setting_update_version);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("当前版本为：");
        String versionName = "";
        try {
            PackageManager manager = getPackageManager();
            String name = getPackageName();
            PackageInfo info = manager.getPackageInfo(name, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        stringBuffer.append(versionName);
        activity_setting_update_version.setText(stringBuffer.toString());
    }


    @Override
    public void onClick(View v) {

        // One Intent serves every branch. Branches that open a dialog or run an action return
        // early, and only the branches that fall through reach startActivity at the end.
        final Intent intent = new Intent();
        if (v.getId() == R.id.activity_setting_name_ll) {
            //修改昵称
            if (UserPrefs.getRole(SettingActivity.this).equals("1")) {
                return;
            }

            intent.setClass(this, ResetInfoActivity.class);
            intent.putExtra("input", nickname);
            intent.putExtra("type", 1);
        } else if (v.getId() == R.id.activity_setting_contract_ll) {
            //合同
            openPdf();
            return;
        } else if (v.getId() == R.id.activity_setting_break_ll) {
            ContractCancelDialog dialog = new ContractCancelDialog(this);
            dialog.show();
            // The listener receives this same Intent, still without a target class, together with
            // index 0. It is attached after show().
            dialog.unwindNavigator = new IndexedClickListener(this, intent, 0);
            return;
        } else if (v.getId() == R.id.activity_setting_realname_ll) {
            // There are three outcomes. A value of 1 opens the verified-details screen, 0 opens
            // authentication_url in the web screen with isshow_title 2, and any other value only
            // shows the under-review toast (for example, 2 shows the toast and nothing opens).
            if (is_real_verified_success == 1) {
                intent.setClass(this, RealnameActivity.class);
            } else if (is_real_verified_success != 0) {
                ToastUtil.show("审核中");
                return;
            } else {
                //网页传参
                intent.setClass(this, TurboWebActivity.class);
                intent.putExtra("web_url", authentication_url);
                intent.putExtra("isshow_title", 2);
            }
        } else if (v.getId() == R.id.activity_setting_bindbank_ll) {
            // Binding a bank card requires verification first. With the flag at 1,
            // is_binding_success 0 opens the binding form and any other value opens the bank
            // details; otherwise the verification web page opens instead.
            if (is_real_verified_success == 1) {
                if (is_binding_success == 0) {
                    intent.setClass(this, BindBankActivity.class);
                } else {
                    intent.setClass(this, BankDetailActivity.class);
                }
            } else {
                //网页传参
                intent.setClass(this, TurboWebActivity.class);
                intent.putExtra("web_url", authentication_url);
                intent.putExtra("isshow_title", 2);
            }

        } else if (v.getId() == R.id.activity_setting_update_version_ll) {

            updateVersion();
            return;
        } else if (v.getId() == R.id.activity_setting_service_agreement) {
            intent.setClass(this, AgreementWebActivity.class);
            intent.putExtra("web_url", "https://app.example/policy-service");
        } else if (v.getId() == R.id.activity_setting_third) {
            intent.setClass(this, AgreementWebActivity.class);
            intent.putExtra("web_url", "https://app.example/policy-sdk");
        } else if (v.getId() == R.id.activity_setting_person) {
            intent.setClass(this, AgreementWebActivity.class);
            intent.putExtra("web_url", "https://app.example/policy-info");
        } else if (v.getId() == R.id.activity_setting_email_ll) {
            // Unlike the nickname branch, this one adds no type extra, so ResetInfoActivity
            // receives only the email input.
            intent.setClass(this, ResetInfoActivity.class);
            intent.putExtra("input", email);
        } else if (v.getId() == R.id.activity_setting_beian) {
            intent.setClass(this, AgreementWebActivity.class);
            intent.putExtra("web_url", "https://beian.miit.gov.cn/?refer_page_name=certifications");
        } else if (v.getId() == R.id.activity_setting_pravite) {
            intent.setClass(this, PrivacySettingActivity.class);
        } else if (v.getId() == R.id.activity_setting_signout) {
            SingleButtonDialog dialog = new SingleButtonDialog(this);
            dialog.show();
            // The gravity is changed on the dialog's content view after show() has run.
            dialog.contentView.setGravity(Gravity.LEFT);
            return;
        } else if (v.getId() == R.id.activity_setting_change_ps) {
            intent.setClass(this, ChangePsActivity.class);
            intent.putExtra("is_empty_password", is_empty_password);
        } else if (v.getId() == R.id.activity_setting_logout) {

            TwoButtonDialog dialog = new TwoButtonDialog(this, "确认要退出登录吗？", "取消", "确定");
            dialog.show();
            // The confirm dialog hands its button events to a SettingVersionChecker bound to this
            // activity; this branch does not call logout directly.
            dialog.listener = new SettingVersionChecker(this);
            return;
        } else {
            // Any id not matched above does nothing and starts no activity.
            return;
        }
        startActivity(intent);
    }


    @Override
    public void initData() {
        getUserInfo();
    }

    /**
     * Removes WebView cookies and web storage, then clears the user_db preferences with apply(),
     * which writes asynchronously. Only after that does it open LoginActivity and finish both this
     * activity and MainActivity.instance. createInstance runs before the cookie calls so that the
     * later sync call has a sync manager to use.
     */
    public final void logout() {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        WebStorage.getInstance().deleteAllData();

        // 删除缓存
        SharedPreferences sharedPreferences = getSharedPreferences("user_db", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();

        startActivity(new Intent(this, LoginActivity.class));
        finish();
        MainActivity.instance.finish();
    }

    /***********************************使用自定义dialog修改更新*************************************/
    private void updateVersion() {
        // The loading dialog is shown here, and nothing in this method hides it again.
        showLoadingDialog();
        ParamsMap params = new ParamsMap();
        // The headers carry the stored token and a source tag, and params stays empty.
        AbstractMap headers = new ParamsMap();
        headers.put("Token", UserPrefs.getToken(SettingActivity.this));
        headers.put("BGTB-Request-Source", "Android");
        VersionRequest request = new VersionRequest();
        //网络参数
        request.url = "https://api.example/turbo_app/app_version/getLatest";
        request.params = params;
        request.headers = headers;
        request.callback = new SettingVersionChecker(this);

        // The custom dialog provider is assigned before start, so it is already in place when the
        // builder runs.
        builder = new VersionBuilder(request);
        //UI自定义
        builder.dialogProvider = createCustomDialogOne();
        //执行任务
        builder.start(this);
    }

    /**
     * Packs the version name, download URL and update text under the keys title, download_url and
     * content. The dialog built in createCustomDialogOne reads title and content back from this
     * same bundle.
     */
    public final UIData crateUIData(String downUrl, String title, String content) {
        UIData uiData = new UIData();
        BaseBundle bundle = uiData.bundle;
        //版本名
        bundle.putString("title", title);
        //下载地址
        bundle.putString("download_url", downUrl);
        //更新文案
        bundle.putString("content", content);
        return uiData;
    }

    private CustomDialogProvider createCustomDialogOne() {
        // Each call builds a fresh UpdateVersionDialog and fills it from the bundle. A title of
        // 2.1 is shown as the new-version label followed by 2.1, while a missing title key appends
        // null to the label.
        return (context, uiData) -> {
            //更新弹窗
            Dialog updateDialog = new UpdateVersionDialog(context);
            TextView tvMsg = updateDialog.findViewById(R.id.tv_msg);
            TextView tvUpdateTitle = updateDialog.findViewById(R.id.tv_update_title);
            tvUpdateTitle.setText("新版本" + uiData.bundle.getString("title"));
            tvMsg.setText(uiData.bundle.getString("content"));
            return updateDialog;
        };
    }

    private void getUserInfo() {
        // No query parameters are sent, so the log line prints an empty map.
        HashMap<String, String> params = new HashMap<>();

        HttpHeaders headers = new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));
        LogUtil.log("上传数据" + params);
        // The request is tagged with this activity so it can be looked up by that tag. The
        // response goes to a PageResponseCallback that is given this activity twice, plus 0 and 5.
        OkGo.<String>get("https://api.example/turbo_app/user/info")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new PageResponseCallback(this, this, 0, 5));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStateEvent event) {
        initData();
    }

    private void openPdf() {

        // Stops here when StringUtil.isEmpty reports the contract URL as absent, so no permission prompt
        // appears.
        if (StringUtil.isEmpty(file_url)) {
            ToastUtil.show("合同文件不存在");
            return;
        }

        // The explanation dialog is shown before the system permission request and dismissed
        // inside its callback.
        String[] permission = new String[]{Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE};
        Dialog dialog = new PermissionExplainDialog(this,1);
        dialog.show();
        XXPermissions.with(this)
                .permission(permission)
                .request((permissions, allGranted) -> {
                    dialog.dismiss();
                    new OpenFileDialog(this, file_url, "").show();
                });
    }
}
