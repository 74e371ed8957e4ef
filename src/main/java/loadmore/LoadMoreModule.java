package loadmore;

import android.os.Handler;
import android.os.Looper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import adapter.callbacks.BaseRecyclerAdapter;

/**
 * Load-more footer state of one adapter. The footer is the last row while load-more is enabled,
 * a listener and a view are set and the list is not empty. Binding the footer in state COMPLETE
 * asks the listener for the next page; loadMoreEnd stops that until setList starts a new list.
 */
public final class LoadMoreModule {
    public static final int STATUS_COMPLETE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_END = 3;

    private final BaseRecyclerAdapter<?> adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public LoadMoreView loadMoreView;
    public LoadMoreListener onLoadMoreListener;
    public boolean isEnableLoadMore;
    public int status = STATUS_COMPLETE;

    public LoadMoreModule(BaseRecyclerAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void enableLoadMore() {
        setEnableLoadMore(true);
    }

    public void setEnableLoadMore(boolean enable) {
        // The footer counts as a row only while hasLoadMoreView is true. Comparing before and
        // after the change notifies exactly one insert or removal.
        boolean had = hasLoadMoreView();
        isEnableLoadMore = enable;
        if (had && !hasLoadMoreView()) {
            // After disabling, getItemCount no longer counts the footer, so its old index equals
            // the new count. For example, with 5 rows the footer was at index 5.
            adapter.notifyItemRemoved(adapter.getItemCount());
        } else if (!had && hasLoadMoreView()) {
            // A newly shown footer starts in COMPLETE, so binding it requests a page.
            status = STATUS_COMPLETE;
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
    }

    public boolean hasLoadMoreView() {
        // An empty list shows no footer, so no paging starts before the first data arrives.
        return isEnableLoadMore && onLoadMoreListener != null && loadMoreView != null && !adapter.getData().isEmpty();
    }

    public void loadMoreComplete() {
        setStatus(STATUS_COMPLETE);
    }

    public void loadMoreEnd() {
        setStatus(STATUS_END);
    }

    public void loadMoreFail() {
        setStatus(STATUS_FAIL);
    }

    private void setStatus(int status) {
        this.status = status;
        // Without a footer only the status changes; the next footer that is shown uses it.
        if (hasLoadMoreView()) {
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    /** A new list may page again. */
    public void reset() {
        // No notify is sent; the footer picks up the status when it is next bound.
        status = STATUS_COMPLETE;
    }

    /** A tap on the fail or complete view loads the next page. */
    public void setupViewHolder(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            // LOADING and END ignore taps, so one tap starts at most one request.
            if (status == STATUS_FAIL || status == STATUS_COMPLETE) {
                status = STATUS_LOADING;
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
                handler.post(this::invokeLoadMore);
            }
        });
    }

    /** Called when the footer is bound; posted, so the listener never runs inside a layout pass. */
    public void autoLoadMore() {
        // Only COMPLETE loads on bind. FAIL waits for a tap, and END waits for reset.
        if (status == STATUS_COMPLETE) {
            status = STATUS_LOADING;
            handler.post(this::invokeLoadMore);
        }
    }

    private void invokeLoadMore() {
        // The listener may have been cleared between the post and the run.
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
