/*
 * Plain stand-in for Huawei HMS's HmsMessageService, for running the app's push code here: the
 * base a manifest push service extends. Written from the callers, not from the maker's code.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
