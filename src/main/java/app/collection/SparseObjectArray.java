package app.collection;

/**
 * Objects under int keys: the first size slots of keys and values are in use.
 */
public final class SparseObjectArray {
    public int[] keys = new int[10];
    public Object[] values = new Object[10];
    /**
     * Slots from size on are unused; both arrays start with room for 10.
     */
    public int size;
}
