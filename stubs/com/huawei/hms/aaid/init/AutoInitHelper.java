/*
 * Plain stand-in for Huawei HMS's AutoInitHelper, for running the app's push code here. Written
 * from the callers, not from the maker's code: it keeps the setting.
 */
package com.huawei.hms.aaid.init;

import android.content.Context;

public class AutoInitHelper {
    private static boolean autoInitEnabled = true;

    /**
     * Only kept here; HMS would fetch a token.
     */
    public static void setAutoInitEnabled(Context context, boolean enabled) {
        autoInitEnabled = enabled;
    }
}
