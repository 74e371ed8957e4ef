/*
 * One stored value, tagged with the id of the snapshot that was current when the record was
 * created.
 */
package app.compose.state;

import app.compose.snapshot.Snapshots;

public final class StateRecord {
    public int snapshotId;
    public Object value;

    public StateRecord(Object value) {
        this.snapshotId = Snapshots.currentSnapshot().id;
        this.value = value;
    }
}
