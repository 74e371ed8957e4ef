/*
 * Plain OkGo string callback with no dialog. It converts the body to a String, logs it and closes
 * the response, and on any error it shows a toast with the HTTP status code. Its overrides are
 * final, so subclasses handle only success and the remaining callbacks.
 */
package app.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.base.Request;

import toast.ToastUtil;

import log.LogUtil;

import okhttp3.Response;

/**
 * Description:请求回调
 */
public abstract class TextCallback extends AbsCallback<String> {
    public final StringConvert converter = new StringConvert();

    @Override
    public final String convertResponse(Response response) throws Throwable {
        String result = converter.convertResponse(response);
        // Closed once the string has been read, so the connection is released before the result is
        // returned.
        response.close();
        LogUtil.log("加载框返回的数据：\n" + result);
        return result;
    }

    @Override public final void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
        ToastUtil.show("网络连接出错-" + response.code());
    }

    @Override public final void onFinish() {
        super.onFinish();
    }

    @Override public final void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
    }
}
