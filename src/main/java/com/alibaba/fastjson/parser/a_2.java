package com.alibaba.fastjson.parser;

import android.widget.EditText;

import java.util.HashMap;

/**
 * String helpers: field text, one-entry param maps and joins.
 */
public final class a_2 {
    /** The field's text, trimmed; never null. */
    public static String e(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** A new mutable map holding key=value. */
    public static HashMap<String, String> o(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static String i(String a, String b) {
        return a + b;
    }

    public static StringBuilder n(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static StringBuilder m(String a) {
        return new StringBuilder(a);
    }
}
