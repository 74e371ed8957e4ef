package update;

import android.app.Dialog;
import android.content.Context;

import com.dallara.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.util.Map;

import provider.CustomDialogProvider;
import request.VersionRequest;

/**
 * Description:版本检查：GET 请求的回答交给 callback 解析，解析出新版本数据时显示 dialogProvider 生成的弹窗。
 * 弹窗里的 versionchecklib_version_dialog_commit 与 ..._cancel 都只关闭弹窗。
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
                            dialog.findViewById(R.id.versionchecklib_version_dialog_commit).setOnClickListener(v -> dialog.dismiss());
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
}
