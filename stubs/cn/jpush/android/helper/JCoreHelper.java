/*
 * Plain stand-in for JPush core's JCoreHelper, for running the app's push code here. Written from
 * the callers (the vendor plug-in helpers), not from the maker's code.
 */
package cn.jpush.android.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JCoreHelper {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** The JPush app key from manifest meta-data JPUSH_APPKEY, "" if none. */
    public static String getAppKey(Context context) {
        try {
            Object key = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("JPUSH_APPKEY");
            return key == null ? "" : String.valueOf(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fixed values here and below; the real core reports its own version.
     */
    public static int getJCoreSDKVersionInt() {
        return 510;
    }

    public static int getJPushSDKVersionInt() {
        return 590;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Runs the task on JPush's one background thread. */
    public static void futureExecutor(Context context, Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
