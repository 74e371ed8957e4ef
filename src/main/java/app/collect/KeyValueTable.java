/*
 * Pairs a long key array with an object value array, storing both references exactly as given
 * without copying them.
 */
package app.collect;

/**
 * Description:key values
 */
public final class KeyValueTable {
    public final long[] keys;
    public final Object[] values;

    public final int size = 0;

    public KeyValueTable(long[] keys, Object[] values) {
        this.keys = keys;
        this.values = values;
    }
}
