/*
 * Forwards a click on a row, or on a view inside it, to one of the adapter's listeners. kind picks
 * the target: 0 calls itemClickListener.onItemClick with the data position, and any other value
 * calls itemListener.onItemChildClick with the clicked view and that position. The Intrinsics
 * checks throw if the holder, adapter or view is null, and a missing listener is skipped.
 */
package adapter.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import listener.OnItemClickListener;
import listener.OnItemChildClickListener;
import kotlin.jvm.internal.Intrinsics;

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
                Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                int position = viewHolder.getBindingAdapterPosition();
                // NO_POSITION means the holder has no current adapter position, so the click is
                // dropped.
                if (position != RecyclerView.NO_POSITION) {
                    // Removes the header row from the count: with a header, binding position 3
                    // becomes data index 2.
                    position -= adapter.hasHeaderLayout() ? 1 : 0;
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    OnItemClickListener listener = adapter.itemClickListener;

                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                int position = viewHolder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    position -= adapter.hasHeaderLayout() ? 1 : 0;
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    OnItemChildClickListener listener = adapter.itemListener;

                    if (listener != null) {
                        listener.onItemChildClick(v, position);
                    }
                }
            }
        }

    }
}
