package app.compose.state;

/**
 * How a mutable state decides that a new value equals the old one.
 */
public interface SnapshotMutationPolicy {
}
