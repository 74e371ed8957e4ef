package androidx.fragment.app;

/**
 * The fragment operation a special effect belongs to.
 */
public class j_2 {
}
