package app.compose.snapshot;

import java.util.BitSet;

/**
 * A view of the state: records written under an id up to {@code id} are visible, except the ids in
 * {@code invalid}.
 */
public final class Snapshot {
    public final int id;
    /**
     * A set bit hides that id's records, even when the id is not above id.
     */
    public final BitSet invalid;

    public Snapshot(int id, BitSet invalid) {
        this.id = id;
        this.invalid = invalid;
    }
}
