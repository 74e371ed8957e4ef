package app.image.target;

/**
 * j() is final and does nothing here, so subclasses cannot override it.
 */
public abstract class BaseTarget implements ImageTarget {

    @Override
    public final void j() {
        // no op
    }
}
