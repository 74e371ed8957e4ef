/*
 * Plain stand-in for Huawei HMS's HuaweiApiAvailability, for running the app's push code here.
 * Written from the callers, not from the maker's code: HMS counts as present on Huawei and Honor
 * devices only.
 */
package com.huawei.hms.api;

import android.content.Context;
import android.os.Build;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 when HMS is available, 1 when it is missing. */
    public int isHuaweiMobileServicesAvailable(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER) ? 0 : 1;
    }
}
