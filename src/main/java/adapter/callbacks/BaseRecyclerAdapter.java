/*
 * Turns a data list into RecyclerView rows: an optional header row at adapter position 0, one row
 * per item bound by the subclass's convert, and a load-more footer after the last item once a
 * LoadMoreModule exists and reports a view. Every notify call adds the header offset (0 or 1) to a
 * data index, so adapter positions and data indexes differ by one whenever a header is shown.
 * onCreateViewHolder wires whole-row clicks and the registered child view ids to
 * ViewHolderClickListener with mode 0 or 1. The footer is created and bound through the module,
 * and binding it calls autoLoadMore.
 */
package adapter.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import listener.OnItemChildClickListener;
import listener.OnItemClickListener;
import loadmore.LoadMoreModule;

/**
 * BRVAH-like list adapter: rows of layoutResId bound by convert, an optional header row (all header
 * views in one vertical LinearLayout) and the load-more footer of getLoadMoreModule(). Positions
 * given to listeners, getItem, setItem and removeAt are data indexes; the header is not counted.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Header and footer view types; every data row uses type 0, so one adapter has a single row
     * layout.
     */
    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOAD_MORE_VIEW = 0x10000222;

    private final int layoutResId;
    /**
     * The same list object is filled in place by setList, so code holding this reference sees the
     * replaced rows.
     */
    public List<T> data = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public OnItemChildClickListener itemListener;
    /**
     * Insertion-ordered set, so registering the same id twice still wires its click listener only
     * once per holder.
     */
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private LinearLayout headerLayout;
    private LoadMoreModule loadMoreModule;

    public BaseRecyclerAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * position is a data index; the header offset turns it into the adapter position, e.g. data
     * index 2 with a header is adapter row 3.
     */
    public void setItem(int position, T item) {
        data.set(position, item);
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /** Replaces the rows (the data list object stays the same) and lets load-more start again. */
    public void setList(List<T> list) {
        // Passing getData() itself back would be cleared before addAll copied it and leave the
        // list empty, so the same list is only re-notified.
        if (list != data) {
            data.clear();
            data.addAll(list);
        }
        // Load-more state is reset only if the module was already created; setList never creates
        // it.
        if (loadMoreModule != null) {
            loadMoreModule.reset();
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        data.addAll(list);
        if (data.size() == list.size()) {
            // the footer appears with the first rows
            notifyDataSetChanged();
        } else {
            // First new adapter position: with a header, 5 old rows and 3 added, data.size() is 8,
            // giving 1 + 8 - 3 = 6, so the new rows are adapter positions 6 to 8.
            notifyItemRangeInserted(getHeaderLayoutCount() + data.size() - list.size(), list.size());
        }
    }

    /**
     * position is a data index; one out of range makes List.remove throw before anything is
     * notified.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
        if (data.isEmpty()) {
            // the footer goes with the last row
            notifyDataSetChanged();
        }
    }

    /**
     * All header views stack in one vertical LinearLayout that fills a single adapter row; the
     * layout is built from the first view's context.
     */
    public void addHeaderView(View view) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(view.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(view);
        // Only the first child inserts the header row; later views grow the existing row without
        // any notify.
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public boolean hasHeaderLayout() {
        return headerLayout != null && headerLayout.getChildCount() > 0;
    }

    /**
     * The header is one row however many views it holds, so the offset is always 0 or 1.
     */
    private int getHeaderLayoutCount() {
        return hasHeaderLayout() ? 1 : 0;
    }

    public void addChildClickViewIds(int... ids) {
        for (int id : ids) {
            childClickViewIds.add(id);
        }
    }

    /**
     * Created on the first call; until then there is no footer and setList skips the reset.
     */
    public LoadMoreModule getLoadMoreModule() {
        if (loadMoreModule == null) {
            loadMoreModule = new LoadMoreModule(this);
        }
        return loadMoreModule;
    }

    private boolean hasLoadMoreView() {
        return loadMoreModule != null && loadMoreModule.hasLoadMoreView();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 4 items and a footer view give 1 + 4 + 1 = 6 rows.
        return getHeaderLayoutCount() + data.size() + (hasLoadMoreView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeaderLayout() && position == 0) {
            return HEADER_VIEW;
        }
        // With a header and 4 items, positions 1 to 4 are data rows (type 0) and position 5 is the
        // footer.
        return position - getHeaderLayoutCount() < data.size() ? 0 : LOAD_MORE_VIEW;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            // The one header layout may still sit in an earlier parent; a view can have only one
            // parent, so it is detached before being wrapped again.
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return new BaseViewHolder(headerLayout);
        }
        if (viewType == LOAD_MORE_VIEW) {
            // The footer view comes from the module's load-more view, and the module then sets up
            // the holder itself.
            BaseViewHolder holder = new BaseViewHolder(loadMoreModule.loadMoreView.getRootView(parent));
            loadMoreModule.setupViewHolder(holder);
            return holder;
        }
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        // Mode 0 marks a whole-row click, mode 1 a click on one of the registered child views.
        holder.itemView.setOnClickListener(new ViewHolderClickListener(holder, this, 0));
        for (int id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            // Ids not present in this row layout are skipped.
            if (child != null) {
                child.setOnClickListener(new ViewHolderClickListener(holder, this, 1));
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOAD_MORE_VIEW:
                // Binding the footer, that is, scrolling it into view, starts the next automatic
                // load before its status is drawn.
                loadMoreModule.autoLoadMore();
                loadMoreModule.loadMoreView.convert(holder, loadMoreModule.status);
                break;
            default:
                // Data rows subtract the header offset to find their item.
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    /** In a grid, the header and the footer take the whole row. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            // The grid's current lookup is handed to the replacement together with the adapter and
            // the grid.
            grid.setSpanSizeLookup(new GridSpanSizeLookup(this, grid, grid.getSpanSizeLookup()));
        }
    }
}
