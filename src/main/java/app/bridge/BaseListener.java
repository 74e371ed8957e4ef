package app.bridge;

/**
 * The base of the app's listener types.
 */
public interface BaseListener {
}
