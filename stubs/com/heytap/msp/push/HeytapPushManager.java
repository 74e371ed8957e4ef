/*
 * Plain stand-in for the HeyTap (OPPO) push SDK's HeytapPushManager, for running the app's push
 * code here (no HeyTap push service on this machine). Written from the callers, not from the
 * maker's code: it answers as an OPPO, realme or OnePlus device would, with a register id made
 * from the app key, secret and this device, told to the callback on the main thread.
 */
package com.heytap.msp.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.Locale;
import java.util.UUID;

public class HeytapPushManager {
    private static Context context;
    private static String registerId;

    /**
     * debug is ignored here; in HeyTap's SDK it turns on logging.
     */
    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    public static boolean isSupportPush(Context context) {
        String maker = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        return maker.equals("OPPO") || maker.equals("REALME") || maker.equals("ONEPLUS");
    }

    /** Code 0 and the register id; -1 (the stand-in's own code) without key or secret. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        boolean ok = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = ok ? UUID.nameUUIDFromBytes((appKey + appSecret + device).getBytes()).toString().replace("-", "") : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            registerId = id;
            callback.onRegister(ok ? 0 : -1, id);
        });
    }

    /** Asks for the push status; no callback here listens for it. */
    public static void getPushStatus() {
    }

    public static String getRegisterID() {
        return registerId;
    }

    public static void clearNotifications() {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    /**
     * A fixed value here; the HeyTap SDK reports its own version name.
     */
    public static String getSDKVersionName() {
        return "1.0.0";
    }
}
