/*
 * Pull-to-refresh listener for the salesperson "mine" page: each refresh gesture asks the owning
 * FragmentMine to reload the page's data through initData.
 */
package actions;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dallara.ui.home.FragmentMine;

/**
 * Description:“我的”页（业务员）的下拉刷新（kind 28）：重新加载数据
 */
public final class SwipeRefreshAction implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final FragmentMine owner;

    public SwipeRefreshAction(int kind, FragmentMine owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.initData();
    }
}
