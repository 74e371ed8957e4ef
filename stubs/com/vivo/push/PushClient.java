/*
 * Plain stand-in for the vivo push SDK's PushClient, for running the app's push code here (no vivo
 * push service on this machine). Written from the callers, not from the maker's code: it answers
 * as a vivo device would, with a reg id made from the app id, key and this device. The id and key
 * are the ones the helper saved, else manifest meta-data com.vivo.push.app_id / api_key.
 * Listeners are told on the main thread; the codes other than 0 are the stand-in's own.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.push.listener.IPushQueryActionListener;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private PushConfig config;
    private boolean turnedOn;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize(PushConfig config) {
        this.config = config;
    }

    /** 0 when push is on; 1 without privacy consent, 2 without app id and key. */
    public void turnOnPush(IPushActionListener listener) {
        int state = config == null || !config.agreePrivacyStatement ? 1 : TextUtils.isEmpty(appIdAndKey()) ? 2 : 0;
        turnedOn = state == 0;
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
    }

    /** The reg id once push is on; else fails with code 3. */
    public void getRegId(IPushQueryActionListener listener) {
        String regId = turnedOn ? UUID.nameUUIDFromBytes((appIdAndKey() + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID)).getBytes()).toString().replace("-", "") : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (regId == null) {
                listener.onFail(3);
            } else {
                listener.onSuccess(regId);
            }
        });
    }

    /**
     * This is a fixed value, while the vivo SDK returns its own version.
     */
    public String getVersion() {
        return "1.0.0";
    }

    /** App id plus key, "" when either is missing. */
    private String appIdAndKey() {
        SharedPreferences prefs = context.getSharedPreferences("com.vivo.push_preferences.appconfig_v1", Context.MODE_PRIVATE);
        String appId = prefs.getString("APP_APPID", null);
        String appKey = prefs.getString("APP_APIKEY", null);
        if (appId == null || appKey == null) {
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                appId = meta.containsKey("com.vivo.push.app_id") ? String.valueOf(meta.get("com.vivo.push.app_id")) : null;
                appKey = meta.getString("com.vivo.push.api_key");
            } catch (Exception e) {
                return "";
            }
        }
        return TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? "" : appId + appKey;
    }
}
