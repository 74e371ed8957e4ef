package androidx.fragment.app;

/**
 * The end of a special effect on a fragment's view; a() marks it complete.
 */
public interface g_2 {
    void a();
}
