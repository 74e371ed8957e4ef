/*
 * Wraps an OkGo string callback so that a loading dialog is visible while a request runs. onStart
 * shows the dialog if it is not already showing, and both onFinish and onError dismiss it. Each
 * response body is converted to a String by the shared StringConvert, logged, and then the raw
 * response is closed. These four overrides are final, so subclasses handle only the remaining
 * callbacks, such as success.
 */
package app.callback;

import android.app.Activity;
import android.app.Dialog;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.base.Request;

import app.dialog.LoadingDialog;

import toast.ToastUtil;

import log.LogUtil;

import okhttp3.Response;

/**
 * Description:请求的回调，展示加载框
 */
public abstract class DialogCallback extends AbsCallback<String> {

    public LoadingDialog loadingDialog = null;

    public final StringConvert converter = new StringConvert();

    /**
     * Only mode 0 creates a dialog. Any other mode leaves loadingDialog null, so the request runs
     * with no dialog and every null check below skips it.
     */
    public DialogCallback(Activity context, int dialogMode) {
        switch (dialogMode) {
            case 0:
                loadingDialog = new LoadingDialog(context);
                break;
        }
    }

    @Override
    public final String convertResponse(Response response) throws Throwable {
        String result = converter.convertResponse(response);
        // Closed only after the body has been read into the string, so the connection is released
        // before the result is passed on.
        response.close();
        LogUtil.log("请求框返回的数据：\n" + result);
        return result;
    }

    @Override public final void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);

        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        // A null body is treated as no network and reported in a toast; other errors show nothing
        // here beyond dismissing the dialog.
        if (response.body() == null) {
            ToastUtil.show("网络未连接，请稍后重试");
        }
    }

    @Override public final void onFinish() {
        super.onFinish();
        if (loadingDialog != null && loadingDialog.isShowing()) { loadingDialog.dismiss(); }
    }

    @Override public final void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        if (loadingDialog != null && !loadingDialog.isShowing()) { loadingDialog.show(); }
    }

}
