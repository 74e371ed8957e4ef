/*
 * Plain stand-in for the vivo push SDK's OpenClientPushMessageReceiver, for running the app's push
 * code here: the base a manifest push receiver extends. Written from the callers, not from the
 * maker's code.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    /**
     * This is empty, while the SDK's receiver hands each message to the subclass callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
