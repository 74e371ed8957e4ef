/*
 * Static activity helpers: hiding the soft keyboard from the focused view, setting the status bar
 * colour, and a null check that throws.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Description:键盘与状态栏工具
 */
public class ActivityUtil {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void checkActivity(Object activity) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
    }
}
