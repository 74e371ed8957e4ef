package util;

import android.widget.EditText;

import java.util.HashMap;

/**
 * String helpers: field text, one-entry param maps and joins.
 */
public final class TextUtil {
    /** The field's text, trimmed; never null. */
    public static String getText(EditText editText) {
        // Trimming drops leading and trailing whitespace, so a field of spaces gives "".
        return editText.getText().toString().trim();
    }

    /** A new mutable map holding key=value. */
    public static HashMap<String, String> mapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        // A null key or value is stored as given, as HashMap allows.
        map.put(key, value);
        return map;
    }

    public static String concat(String a, String b) {
        // A null argument becomes "null" through string concatenation.
        return a + b;
    }

    /** a and b joined, to be appended to. */
    public static StringBuilder builder(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static StringBuilder builder(String a) {
        return new StringBuilder(a);
    }
}
