package common;

/**
 * A callback's owner and the value it was made with.
 */
public final class CallbackHolder {
    public final Object owner;
    public final Object payload;

    /**
     * Both references are stored as given, and either may be null.
     */
    public CallbackHolder(Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }
}
