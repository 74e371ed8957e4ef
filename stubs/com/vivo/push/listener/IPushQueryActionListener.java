/*
 * Plain stand-in for the vivo push SDK's IPushQueryActionListener, for running the app's push code
 * here. Written from the callers, not from the maker's code.
 */
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer code);
}
