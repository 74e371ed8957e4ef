package log;

import cn.jpush.android.helper.Logger;

/**
 * Log and string helpers of the push plug-in helpers: a message with the error appended, logged
 * under the caller's tag.
 */
public final class PushLog {
    /** Warns msg followed by the error. */
    public static void wwThrowable(String msg, Throwable t, String tag) {
        // The error is appended through its toString, which gives its class name and message.
        Logger.ww(tag, msg + t);
    }

    public static void wThrowable(String msg, Throwable t, String tag) {
        Logger.w(tag, msg + t);
    }

    /** Warns sb followed by the error's message. */
    public static void wMessage(Throwable t, StringBuilder sb, String tag) {
        // This appends to the caller's sb, so that builder is changed. A null message appends
        // "null".
        Logger.w(tag, sb.append(t.getMessage()).toString());
    }

    public static void wwMessage(Throwable t, StringBuilder sb, String tag) {
        Logger.ww(tag, sb.append(t.getMessage()).toString());
    }

    /** a, b and c joined, to be appended to. */
    public static StringBuilder builder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
