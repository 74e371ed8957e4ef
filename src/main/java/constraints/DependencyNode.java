package constraints;

/**
 * Something the layout runs depend on.
 */
public interface DependencyNode {
}
