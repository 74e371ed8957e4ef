package loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallara.R;

/**
 * Load-more footer view: the root is R.layout.layout_load_more, and convert shows the one of the
 * four state views that matches the LoadMoreModule status.
 */
public abstract class LoadMoreView {

    /**
     * attachToRoot is false because the RecyclerView adds the row itself; the parent still
     * supplies the layout params.
     */
    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, parent, false);
    }

    // 加载中视图
    public abstract View getLoadingView(BaseViewHolder holder);

    // 加载到底视图
    public abstract View getLoadEndView(BaseViewHolder holder);

    // 加载失败视图
    public abstract View getLoadFailView(BaseViewHolder holder);

    // 加载完成视图
    public abstract View getLoadCompleteView(BaseViewHolder holder);

    /**
     * Exactly one of the four views is shown for a known status; any other status hides all four.
     */
    public void convert(BaseViewHolder holder, int status) {
        getLoadingView(holder).setVisibility(status == LoadMoreModule.STATUS_LOADING ? View.VISIBLE : View.GONE);
        getLoadEndView(holder).setVisibility(status == LoadMoreModule.STATUS_END ? View.VISIBLE : View.GONE);
        getLoadFailView(holder).setVisibility(status == LoadMoreModule.STATUS_FAIL ? View.VISIBLE : View.GONE);
        getLoadCompleteView(holder).setVisibility(status == LoadMoreModule.STATUS_COMPLETE ? View.VISIBLE : View.GONE);
    }
}
