/*
 * Plain stand-in for JPush core's Sp cache, for running the app's push code here, kept in
 * SharedPreferences. Written from the callers, not from the maker's code.
 */
package cn.jpush.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class Sp {
    /** The stored value, or the key's own value when none is stored. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Key<T> key) {
        Object value = prefs(context).getAll().get(key.name);
        return value == null ? key.value : (T) value;
    }

    public static void set(Context context, Key<?>... keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Key<?> key : keys) {
            editor.putString(key.name, String.valueOf(key.value));
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_cache", Context.MODE_PRIVATE);
    }
}
