package app.lifecycle;

/**
 * Whether the owner it watches is started; StartStopObserver keeps it up to date.
 */
public final class StartStateHolder {
    /**
     * Defaults to false, so the owner reads as not started until updated.
     */
    public boolean isStarted;
}
