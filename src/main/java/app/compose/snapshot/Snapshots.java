package app.compose.snapshot;

import java.util.BitSet;

import app.compose.state.StateRecord;

/**
 * The one global snapshot of the app and the rules for reading a record in a snapshot.
 */
public final class Snapshots {
    public static final Object lock = new Object();
    /**
     * Fixed id 1 and no invalid ids, so only records written under id 0 or 1 are readable.
     */
    private static final Snapshot global = new Snapshot(1, new BitSet());

    public static Snapshot currentSnapshot() {
        return global;
    }

    /**
     * The record if it was written at or before the snapshot id and not under an invalid id, else
     * null.
     */
    public static StateRecord readable(StateRecord record, int id, BitSet invalid) {
        if (record == null || record.snapshotId > id || invalid.get(record.snapshotId)) {
            return null;
        }
        return record;
    }

    public static StateRecord current(StateRecord record) {
        Snapshot snapshot = currentSnapshot();
        StateRecord readable = readable(record, snapshot.id, snapshot.invalid);
        if (readable == null) {
            // A null record or one written after id 1 makes current fail.
            throw new IllegalStateException("No readable state record in the current snapshot");
        }
        return readable;
    }
}
