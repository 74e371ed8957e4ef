package com.bumptech.glide;

import android.content.Context;

/**
 * The login state kept in prefs "user_db" (written by callback.LoginCallback) and the empty-string check.
 */
public final class d_2 {
    public static final String PREFS = "user_db";
    public static final String KEY_TOKEN = "key_user_token";
    public static final String KEY_ROLE = "key_user_type";

    /** True for null or "". */
    public static boolean z(String s) {
        return s == null || s.length() == 0;
    }

    /** The login token, or "" when nobody is logged in. */
    public static String w(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    /** The role: "1" manager, "2" external promoter, anything else salesman. */
    public static String r(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ROLE, "");
    }
}
