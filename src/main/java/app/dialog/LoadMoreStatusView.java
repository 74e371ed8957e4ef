/*
 * Supplies the four load-more footer views (loading, end, fail and complete) from the footer's
 * holder, using fixed view ids. Type 0 looks up each view with findView. Any other type first
 * checks that the holder is non-null and then uses getView. Because the type is fixed at
 * construction, one instance always uses the same lookup path for all four views.
 */
package app.dialog;

import android.view.View;

import com.dallara.R;
import loadmore.LoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.StatusListener;

public final class LoadMoreStatusView extends LoadMoreView {

    /**
     * 0 selects the findView lookups; every other value selects the checked getView path.
     */
    public final int type;

    public LoadMoreStatusView(int type) {
        super();
        this.type = type;
    }

    // 加载中视图
    @Override public final View getLoadingView(BaseViewHolder holder) {
        switch (type) {
            case 0:
                return holder.findView(R.id.load_more_loading_view);
            default:
                StatusListener.checkNotNull(holder, "holder");
                return holder.getView(R.id.load_more_loading_view);
        }
    }

    // 加载到底视图
    @Override public final View getLoadEndView(BaseViewHolder holder) {
        switch (type) {
            case 0:
                return holder.findView(R.id.load_more_load_end_view);
            default:
                StatusListener.checkNotNull(holder, "holder");
                return holder.getView(R.id.load_more_load_end_view);
        }
    }

    // 加载失败视图
    @Override public final View getLoadFailView(BaseViewHolder holder) {
        switch (type) {
            case 0:
                return holder.findView(R.id.load_more_load_fail_view);
            default:
                StatusListener.checkNotNull(holder, "holder");
                return holder.getView(R.id.load_more_load_fail_view);
        }
    }

    // 加载完成视图
    @Override public final View getLoadCompleteView(BaseViewHolder holder) {
        switch (type) {
            case 0:
                return holder.findView(R.id.load_more_load_complete_view);
            default:
                StatusListener.checkNotNull(holder, "holder");
                return holder.getView(R.id.load_more_load_complete_view);
        }
    }
}
