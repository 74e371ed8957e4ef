/*
 * Plain stand-in for JPush core's JCommonService, for running the app's push code here (the app's
 * XService extends it). Written from the app's calls, not from the maker's code.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
