/*
 * Plain stand-in for the HeyTap (OPPO) push SDK's CompatibleDataMessageCallbackService, for
 * running the app's push code here: the base a manifest push service extends. Written from the
 * callers, not from the maker's code.
 */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CompatibleDataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
