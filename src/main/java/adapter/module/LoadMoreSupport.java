package adapter.module;

/**
 * Marks an adapter whose list pages with the load-more footer (BRVAH's LoadMoreModule marker).
 */
public interface LoadMoreSupport {
}
