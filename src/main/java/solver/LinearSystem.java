package solver;

/**
 * The system the rows belong to; handed along to the rows it updates.
 */
public final class LinearSystem {
}
