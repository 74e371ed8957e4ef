package app.actionmode;

/**
 * The fragment operation a special effect belongs to.
 */
public class FragmentOperation {
}
