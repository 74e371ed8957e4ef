package adapters;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallara.R;
import com.dallara.bean.MineGridBean;

import adapter.callbacks.BaseRecyclerAdapter;

/**
 * Shortcut cells of the "mine" tabs: icon and name; a tap goes to itemClickListener.
 */
public final class MineGridAdapter extends BaseRecyclerAdapter<MineGridBean> {

    public MineGridAdapter() {
        super(R.layout.item_mine_grid);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineGridBean item) {
        // The value of getIocn is taken as a drawable resource id, so it must name an existing
        // drawable.
        holder.setImageResource(R.id.item_mine_grid_icon, item.getIocn());
        holder.setText(R.id.item_mine_grid_name, item.getName());
    }
}
