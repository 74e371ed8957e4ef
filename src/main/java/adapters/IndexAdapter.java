/*
 * Binds each home-page product row from an IndexBean item, filling the text views and loading the
 * hot image into the row's image view.
 */
package adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallara.R;
import com.dallara.bean.IndexBean;

import adapter.callbacks.BaseRecyclerAdapter;
import adapter.module.LoadMoreSupport;
import toast.ToastUtil;

/**
 * Home product rows. The next button is a child-click view; the price shows only when show_text is 1.
 */
public final class IndexAdapter extends BaseRecyclerAdapter<IndexBean.ResultDTO.DataDTO> implements LoadMoreSupport {

    public IndexAdapter() {
        super(R.layout.item_index_product);
        addChildClickViewIds(R.id.item_index_product_next);
    }

    @Override
    protected void convert(BaseViewHolder holder, IndexBean.ResultDTO.DataDTO item) {
        holder.setText(R.id.item_index_product_name, item.getProduct_name());
        // A null feature list shows empty text; otherwise features are joined, e.g. [A, B] becomes
        // "A | B".
        holder.setText(R.id.item_index_product_feature, item.getPolicy_feature() == null ? "" : TextUtils.join(" | ", item.getPolicy_feature()));
        holder.setText(R.id.item_index_product_price, "¥" + item.getBase_money());
        // Integer.valueOf(1).equals avoids unboxing a null show_text; null or any value other than
        // 1 hides the price.
        holder.setGone(R.id.item_index_product_price, !Integer.valueOf(1).equals(item.getShow_text()));
        holder.setText(R.id.item_index_product_sales, "已售" + item.getSales_amount());
        // Loaded with the row view's context into the row's image view, so each recycled row
        // reloads its own image.
        ToastUtil.loadImage(holder.itemView.getContext(), item.getHot_image(), holder.getView(R.id.item_index_product_image));
    }
}
