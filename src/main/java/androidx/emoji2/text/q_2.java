package androidx.emoji2.text;

import app.actionmode.ActionModeCallbackWrapper;
import buffer.PackedShortRow;
import buffer.PackedTable;

/**
 * Entry number index of the emoji metadata list (the PackedTable in the repo's callback field):
 * c() is its table, b() the number of its code points, a(i) code point i.
 */
public final class q_2 {
    public final ActionModeCallbackWrapper repo;
    public final int index;

    public q_2(ActionModeCallbackWrapper repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    public PackedShortRow c() {
        PackedTable list = (PackedTable) repo.callback;
        int element = vector(list, 6) + index * 4;
        return new PackedTable(list.data, element + list.data.getInt(element));
    }

    public int b() {
        PackedShortRow item = c();
        return item.readShort(16) != 0 ? item.data.getInt(vector(item, 16) - 4) : 0;
    }

    public int a(int i) {
        PackedShortRow item = c();
        return item.data.getInt(vector(item, 16) + i * 4);
    }

    // Start of the elements of the vector held in the field at fieldOffset.
    private static int vector(PackedShortRow row, int fieldOffset) {
        int ref = row.readShort(fieldOffset) + row.index;
        return ref + row.data.getInt(ref) + 4;
    }
}
