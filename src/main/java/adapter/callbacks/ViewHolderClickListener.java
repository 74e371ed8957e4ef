package adapter.callbacks;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import o3.OnItemClickListener;
import o3.OnItemViewClickListener;
import o4.d_2;

/**
 * Forwards a click to the adapter listener chosen by kind. Positions passed to listeners exclude a
 * header: with a header, the first data item reports 0.
 */
public final class ViewHolderClickListener implements View.OnClickListener {
    public final BaseViewHolder viewHolder;
    public final BaseRecyclerAdapter adapter;
    // 0: item click, otherwise item view click
    public final int kind;

    public ViewHolderClickListener(BaseViewHolder viewHolder, BaseRecyclerAdapter adapter, int kind) {
        this.kind = kind;
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                d_2.h(viewHolder, "$viewHolder");
                d_2.h(adapter, "this$0");
                int position = viewHolder.getBindingAdapterPosition();
                // -1 means the holder currently has no adapter position, and the click is dropped.
                // A null listener also drops it.
                if (position != -1) {
                    position -= adapter.hasHeaderLayout() ? 1 : 0;
                    d_2.g(v, "v");
                    OnItemClickListener listener = adapter.onItemClickListener;

                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
                break;
            }
            default: {
                d_2.h(viewHolder, "$viewHolder");
                d_2.h(adapter, "this$0");
                int position = viewHolder.getBindingAdapterPosition();
                if (position != -1) {
                    position -= adapter.hasHeaderLayout() ? 1 : 0;
                    d_2.g(v, "v");
                    OnItemViewClickListener listener = adapter.onItemViewClickListener;

                    if (listener != null) {
                        listener.onItemViewClick(v, position);
                    }
                }
            }
        }

    }
}
