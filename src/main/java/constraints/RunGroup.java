package constraints;

/**
 * A group of widget runs solved together.
 */
public final class RunGroup {
}
