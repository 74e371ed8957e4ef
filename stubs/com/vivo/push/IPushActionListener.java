/*
 * Plain stand-in for the vivo push SDK's IPushActionListener, for running the app's push code
 * here. Written from the callers, not from the maker's code.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
