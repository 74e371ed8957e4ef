/*
 * Plain stand-in for the Honor push SDK's HonorPushClient, for running the app's push code here
 * (no Honor push service on this machine). Written from the callers, not from the maker's code:
 * it answers as an Honor device would, with a token made from the app id and this device. The app
 * id is the one the helper saved, else manifest meta-data com.hihonor.push.app_id.
 */
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class HonorPushClient {
    public static final HonorPushClient a = new HonorPushClient();
    private Context context;

    public static HonorPushClient getInstance() {
        return a;
    }

    /**
     * Goes by maker only here; Honor's SDK checks for its push service.
     */
    public boolean checkSupportHonorPush(Context context) {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * autoInit is ignored here; with true, Honor's SDK fetches the token itself.
     */
    public void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
    }

    /** Answers on the main thread; fails (code -1) before init or without an app id. */
    public void getPushToken(HonorPushCallback<String> callback) {
        String appId = context == null ? null : appId();
        String token = TextUtils.isEmpty(appId) ? null : UUID.nameUUIDFromBytes((appId + context.getPackageName()
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).getBytes()).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.onFailure(-1, context == null ? "not initialized" : "app id is empty");
            } else {
                callback.onSuccess(token);
            }
        });
    }

    private String appId() {
        String appId = context.getSharedPreferences("com.honor.push_preferences.appconfig_v1", Context.MODE_PRIVATE).getString("hihonor_app_id", null);
        if (appId != null) {
            return appId;
        }
        try {
            Object meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("com.hihonor.push.app_id");
            return meta == null ? null : String.valueOf(meta).replace("appid=", "");
        } catch (Exception e) {
            return null;
        }
    }
}
