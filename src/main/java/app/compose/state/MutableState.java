/*
 * Holds a value as a chain of state records that is read through the current snapshot, with a
 * mutation policy kept beside it.
 */
package app.compose.state;

import app.compose.snapshot.Snapshot;
import app.compose.snapshot.Snapshots;
import app.compose.snapshot.StateObject;

public abstract class MutableState implements StateObject {
    public StateRecord first;

    public final Object getValue() {
        StateRecord first = this.first;
        Snapshot snapshot = Snapshots.currentSnapshot();
        // The first lookup runs without the lock. A null result means no record is visible to this
        // snapshot's id and invalid set.
        StateRecord readable = Snapshots.readable(first, snapshot.id, snapshot.invalid);
        if (readable == null) {
            // On a miss, the lookup is retried under the global lock with a freshly fetched
            // current snapshot. The read is rejected only if that lookup also finds nothing.
            synchronized (Snapshots.lock) {
                Snapshot current = Snapshots.currentSnapshot();
                readable = Snapshots.readable(first, current.id, current.invalid);
            }
            if (readable == null) {
                throw new IllegalStateException("Reading a state that was created after the snapshot was taken or in a snapshot that has not yet been applied");
            }
        }
        return readable.value;
    }

    @Override
    public String toString() {
        // Uses Snapshots.current instead of getValue, so printing skips the checked read and its
        // exception.
        return "MutableState(value=" + Snapshots.current(this.first).value + ")@" + this.hashCode();
    }

    public final SnapshotMutationPolicy policy;

    public MutableState(Object value, SnapshotMutationPolicy policy) {
        this.policy = policy;
        this.first = new StateRecord(value);
    }
}
