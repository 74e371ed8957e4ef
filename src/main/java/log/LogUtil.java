/*
 * Thin wrappers over Log.d. The one-message forms use the fixed "dallara" tag, and String.valueOf
 * turns a null message into "null" instead of failing. logValue joins name and value with no
 * separator.
 */
package log;

import android.util.Log;

/**
 * Description:日志工具
 */
public class LogUtil {
    private static final String TAG = "dallara";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logValue(String name, String value) {
        Log.d(TAG, name + value);
    }

    public static void d(String msg) {
        log(msg);
    }
}
