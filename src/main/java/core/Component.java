package core;

/**
 * A part of the app that other parts can be joined to.
 */
public interface Component {
}
