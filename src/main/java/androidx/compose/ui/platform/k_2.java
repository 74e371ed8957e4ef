package androidx.compose.ui.platform;

/**
 * The shared UTF-8 codec of the flat-buffer rows; the first row made creates it.
 */
public final class k_2 {
    public static k_2 a;
}
