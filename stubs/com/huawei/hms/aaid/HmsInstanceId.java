/*
 * Plain stand-in for Huawei HMS's HmsInstanceId, for running the app's push code here (no HMS on
 * this machine). Written from the callers, not from the maker's code: it answers as a device with
 * HMS would, with a token made from the app id, the scope and this device.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** Blocking, like the real call; fails without an app id. */
    public String getToken(String appId, String scope) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is empty");
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((appId + scope + context.getPackageName() + device).getBytes()).toString().replace("-", "");
    }
}
