package buffer;

import java.nio.ByteBuffer;

/**
 * A flat-buffer table at index: its vtable starts at index minus the int stored there, and the
 * vtable's first short is its size.
 */
public final class PackedTable extends PackedShortRow {

    public PackedTable(ByteBuffer data, int index) {
        this.data = data;
        this.index = index;
        // For example, if index is 100 and it holds 12, the vtable starts at 88. Its first short
        // becomes limit.
        this.offset = index - data.getInt(index);
        this.limit = data.getShort(offset);
    }
}
