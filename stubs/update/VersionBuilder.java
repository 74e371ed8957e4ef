/*
 * Replacement for the version-check library that the app imports (packages update, request, provider,
 * updatelistener) and that no registry here serves; written from its callers (SettingActivity,
 * SettingVersionChecker), called members only. It asks for the latest version, shows the app's dialog and, on
 * its commit button, downloads the new package through OkGo and hands it to the system installer.
 */
package update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.dallara.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.Map;

import provider.CustomDialogProvider;
import request.VersionRequest;

/**
 * Description:版本检查：GET 请求的回答交给 callback 解析，解析出新版本数据时显示 dialogProvider 生成的弹窗。
 * 弹窗里的 versionchecklib_version_dialog_cancel 只关闭弹窗；..._commit 关闭弹窗并下载 download_url，交给系统安装。
 */
public class VersionBuilder {
    public final VersionRequest request;
    public CustomDialogProvider dialogProvider;

    public VersionBuilder(VersionRequest request) {
        this.request = request;
    }

    public void start(Context context) {
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> e : request.headers.entrySet()) {
            headers.put(e.getKey(), e.getValue());
        }
        OkGo.<String>get(request.url)
                .tag(this)
                .headers(headers)
                .params(request.params)
                .execute(new AbsCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return new StringConvert().convertResponse(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        UIData uiData = request.callback.parseVersionUpdate(VersionBuilder.this, response.body());
                        if (uiData != null && dialogProvider != null) {
                            Dialog dialog = dialogProvider.getCustomVersionDialog(context, uiData);
                            dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
                            dialog.findViewById(R.id.versionchecklib_version_dialog_commit).setOnClickListener(v -> {
                                dialog.dismiss();
                                download(context, uiData.bundle.getString("download_url"));
                            });
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        request.callback.onDismiss();
                    }
                });
    }

    /** Downloads the new package and starts the system installer on it. */
    private void download(Context context, String url) {
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(String.valueOf(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)), null) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", response.body());
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(uri, "application/vnd.android.package-archive");
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(install);
                    }
                });
    }
}
