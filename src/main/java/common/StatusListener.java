package common;

/**
 * Retry clicks of the status layout's empty and error views.
 */
public abstract class StatusListener {
    public abstract void onEmptyClick();

    public abstract void onErrorClick();

    /**
     * Throws NullPointerException naming the value when it is null; otherwise it does nothing.
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
