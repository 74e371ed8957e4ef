/*
 * Plain stand-in for the Honor push SDK's HonorMessageService, for running the app's push code
 * here: the base a manifest push service extends. Written from the callers, not from the maker's
 * code.
 */
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
