package app.compose.snapshot;

/**
 * An object whose state is kept in records that snapshots read.
 */
public interface StateObject {
}
