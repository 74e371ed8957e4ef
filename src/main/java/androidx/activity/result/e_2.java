package androidx.activity.result;

import cn.jpush.android.helper.Logger;

/**
 * Log and string helpers of the push plug-in helpers: a message with the error appended, logged
 * under the caller's tag.
 */
public final class e_2 {
    /** Warns msg followed by the error. */
    public static void D(String msg, Throwable t, String tag) {
        Logger.ww(tag, msg + t);
    }

    public static void C(String msg, Throwable t, String tag) {
        Logger.w(tag, msg + t);
    }

    /** Warns sb followed by the error's message. */
    public static void A(Throwable t, StringBuilder sb, String tag) {
        Logger.w(tag, sb.append(t.getMessage()).toString());
    }

    public static void y(Throwable t, StringBuilder sb, String tag) {
        Logger.ww(tag, sb.append(t.getMessage()).toString());
    }

    /** a, b and c joined, to be appended to. */
    public static StringBuilder n(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
