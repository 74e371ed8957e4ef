package collection;

/**
 * A collection whose entries are reached by index.
 */
public interface IndexedCollection {
}
