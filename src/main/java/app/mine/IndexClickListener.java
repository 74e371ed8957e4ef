/*
 * Routes home list events back to the fragment: a tap on an item opens its product screen, and a
 * pull-to-refresh reloads the page data through initData.
 */
package app.mine;

import android.view.View;

import com.dallara.R;
import com.dallara.ui.home.FragmentIndex;

import listener.OnItemChildClickListener;
import listener.OnItemClickListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

/** 首页商品列表的单击与下拉刷新回调 */
public final class IndexClickListener implements OnItemClickListener, OnItemChildClickListener, OnRefreshListener {

    public final FragmentIndex indexFragment;

    public IndexClickListener(FragmentIndex indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public final void onItemClick(int position) {
        indexFragment.startProductAct(position);
    }

    @Override
    public final void onItemChildClick(View view, int position) {
        // Only the item_index_product_next child opens the product; taps on other clickable child
        // views do nothing.
        if (view.getId() == R.id.item_index_product_next) {
            indexFragment.startProductAct(position);
        }
    }

    @Override
    public final void onRefresh() {
        indexFragment.initData();
    }
}
