/*
 * Gives empty, header, footer and load-more rows the grid's full span count so each fills a row by
 * itself, and delegates every other position to fallbackLookup. The view type comes from the
 * adapter, and gridLayoutManager must be a GridLayoutManager because it is cast when a full span
 * is needed.
 */
package adapter.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final BaseRecyclerAdapter adapter;
    public final RecyclerView.LayoutManager gridLayoutManager;
    public final GridLayoutManager.SpanSizeLookup fallbackLookup;

    @Override
    public final int getSpanSize(int pos) {
        int itemViewType = this.adapter.getItemViewType(pos);
        // these special view types take the whole row
        boolean fullSpan;
        if (itemViewType != BaseQuickAdapter.EMPTY_VIEW && itemViewType != BaseRecyclerAdapter.HEADER_VIEW && itemViewType != BaseQuickAdapter.FOOTER_VIEW && itemViewType != BaseRecyclerAdapter.LOAD_MORE_VIEW) {
            fullSpan = false;
        } else {
            fullSpan = true;
        }

        // With a span count of 3, a header position returns 3, while an ordinary item returns
        // whatever the fallback lookup gives.
        return fullSpan ? ((GridLayoutManager) this.gridLayoutManager).getSpanCount() : this.fallbackLookup.getSpanSize(pos);
    }

    public GridSpanSizeLookup(BaseRecyclerAdapter adapter, RecyclerView.LayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup fallbackLookup) {
        super();
        this.adapter = adapter;
        this.gridLayoutManager = gridLayoutManager;
        this.fallbackLookup = fallbackLookup;
    }


}
