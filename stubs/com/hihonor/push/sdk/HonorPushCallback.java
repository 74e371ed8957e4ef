/*
 * Plain stand-in for the Honor push SDK's HonorPushCallback, for running the app's push code here.
 * Written from the callers, not from the maker's code.
 */
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
