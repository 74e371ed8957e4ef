/*
 * Plain stand-in for JPush core's JPushMessageReceiver, for running the app's push code here.
 * Written from the app's calls, not from the maker's code. No JPush service here sends its
 * broadcasts, so onReceive does nothing; the callbacks are the ones the app overrides.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageReceiver extends BroadcastReceiver {
    /**
     * JPush's own receiver turns each broadcast into one of the calls below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
    }

    public void onInAppMessageShow(Context context, NotificationMessage message) {
    }

    public void onInAppMessageClick(Context context, NotificationMessage message) {
    }
}
