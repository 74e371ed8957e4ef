/*
 * Plain stand-in for the HeyTap (OPPO) push SDK's ICallBackResultService, for running the app's
 * push code here. Written from the callers, not from the maker's code.
 */
package com.heytap.msp.push.callback;

/**
 * Only onRegister here; HeyTap's interface has more callbacks.
 */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
