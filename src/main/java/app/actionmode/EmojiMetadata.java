package app.actionmode;

import buffer.PackedShortRow;
import buffer.PackedTable;

/**
 * Entry number index of the emoji metadata list (the PackedTable in the repo's callback field):
 * getMetadataItem() is its table, getCodepointsLength() the number of its code points,
 * getCodepointAt(i) code point i.
 */
public final class EmojiMetadata {
    public final ActionModeCallbackWrapper repo;
    public final int index;

    public EmojiMetadata(ActionModeCallbackWrapper repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    public PackedShortRow getMetadataItem() {
        PackedTable list = (PackedTable) repo.callback;
        // The field at offset 6 of the list holds the entries vector; each element is a 4-byte
        // offset, relative to itself, to the entry's table.
        int element = vector(list, 6) + index * 4;
        return new PackedTable(list.data, element + list.data.getInt(element));
    }

    public int getCodepointsLength() {
        PackedShortRow item = getMetadataItem();
        // Field offset 0 means there is no code point vector, so the length is 0; otherwise the
        // length is the int just before the elements.
        return item.readShort(16) != 0 ? item.data.getInt(vector(item, 16) - 4) : 0;
    }

    public int getCodepointAt(int i) {
        PackedShortRow item = getMetadataItem();
        return item.data.getInt(vector(item, 16) + i * 4);
    }

    // Start of the elements of the vector held in the field at fieldOffset.
    private static int vector(PackedShortRow row, int fieldOffset) {
        int ref = row.readShort(fieldOffset) + row.index;
        // ref holds a 4-byte offset to the vector, whose first int is its length; adding 4 skips
        // that length.
        return ref + row.data.getInt(ref) + 4;
    }
}
