package common;

/**
 * Marks a holder of an index value.
 */
public interface Indexed {
}
