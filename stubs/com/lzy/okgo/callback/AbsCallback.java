/*
 * Part of the OkGo replacement (see com.lzy.okgo.OkGo): a request's callback. convertResponse runs on
 * the worker thread; onStart, onSuccess or onError, then onFinish, run on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onStart(Request<T, ? extends Request> request) {
    }

    public void onError(Response<T> response) {
        Throwable e = response.getException();
        if (e != null) {
            e.printStackTrace();
        }
    }

    public void onFinish() {
    }

    /**
     * Nothing here calls this; OkGo's FileCallback reports download progress through it.
     */
    public void downloadProgress(Progress progress) {
    }
}
