package collection;

/**
 * A collection whose entries are reached by key.
 */
public interface KeyedCollection {
}
