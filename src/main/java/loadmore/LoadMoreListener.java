package loadmore;

/**
 * Asked for the next page when the load-more footer comes into view.
 */
public interface LoadMoreListener {
    /**
     * Called from a post on the main looper, never inside a layout pass.
     */
    void onLoadMore();
}
