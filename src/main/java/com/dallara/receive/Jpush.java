/*
 * Receives JPush callbacks and logs each one through LogUtil. Only a tapped notification triggers
 * further work: it opens MessageActivity with the notification's title and content. Every override
 * is final, and all of them except onMessage call the superclass method before logging.
 */
package com.dallara.receive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dallara.ui.mine.MessageActivity;

import log.LogUtil;

public class Jpush extends JPushMessageReceiver {


    @Override
    public final void onInAppMessageClick(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageClick(context, notificationMessage);
        LogUtil.log("极光推送onInAppMessageClick" + notificationMessage.toString());
    }

    @Override
    public final void onInAppMessageShow(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageShow(context, notificationMessage);
        LogUtil.log("极光推送onInAppMessageShow" + notificationMessage.toString());
    }


    /**
     * Does not call super and logs only a fixed tag, so the custom message's content is neither
     * passed on nor recorded here.
     */
    @Override
    public final void onMessage(Context context, CustomMessage customMessage) {
        LogUtil.log("极光推送onMessage");
    }

    @Override
    public final void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        LogUtil.log("极光推送onNotifyMessageArrived" + notificationMessage.toString());
    }

    @Override
    public final void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
        LogUtil.log("极光推送onNotifyMessageDismiss" + notificationMessage.toString());
    }

    @Override
    public final void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        LogUtil.log("极光推送onNotifyMessageOpened" + notificationMessage.toString());
        try {
            Intent intent = new Intent(context, MessageActivity.class);
            Bundle bundle = new Bundle();
            // Besides the push flag, the title and content are stored under JPush's own extra key
            // strings, so MessageActivity must read those exact keys to get them.
            bundle.putBoolean("push",true);
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
            intent.putExtras(bundle);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
            // that is not an Activity. FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
            // existing MessageActivity in the task instead of stacking a new copy on top of them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable throwable) {

        }
    }

    @Override
    public final void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageUnShow(context, notificationMessage);
        LogUtil.log("极光推送onNotifyMessageUnShow" + notificationMessage.toString());
    }
}
