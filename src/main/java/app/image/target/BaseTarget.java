package app.image.target;

/**
 * onDestroy() is final and does nothing here, so subclasses cannot override it.
 */
public abstract class BaseTarget implements ImageTarget {

    @Override
    public final void onDestroy() {
        // no op
    }
}
