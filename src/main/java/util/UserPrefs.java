package util;

import android.content.Context;

/**
 * The login state kept in prefs "user_db" (written by callback.LoginCallback).
 */
public final class UserPrefs {
    /**
     * The file name and keys must match what the login writes; renaming one loses the stored
     * login.
     */
    public static final String PREFS = "user_db";
    public static final String KEY_TOKEN = "key_user_token";
    public static final String KEY_ROLE = "key_user_type";

    /** The login token, or "" when nobody is logged in. */
    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    /** The role: "1" manager, "2" external promoter, anything else salesman. */
    public static String getRole(Context context) {
        // A missing key gives "", which counts as salesman.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ROLE, "");
    }
}
