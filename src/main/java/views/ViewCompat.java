package views;

import java.util.WeakHashMap;

/**
 * View helpers; viewMap holds the property animators of views, made on first use.
 */
public final class ViewCompat {
    public static WeakHashMap viewMap;
}
