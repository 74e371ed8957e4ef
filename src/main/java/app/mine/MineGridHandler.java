/*
 * Routes taps on the fragment's grid and its pull-to-refresh gesture back to the fragment it
 * holds. A tap looks up the bean in the fragment's adapter, picks a target screen by the bean's id
 * and starts it from the fragment. A refresh marks the fragment as refreshing, then asks it to
 * reload.
 */
package app.mine;

import android.content.Intent;

import com.dallara.bean.MineGridBean;
import com.dallara.ui.home.FragmentMineMange;
import com.dallara.ui.mine.CorrcetActivity;
import com.dallara.ui.product.TurboWebActivity;

import listener.OnItemClickListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

// 处理MineGrid的点击事件
public final class MineGridHandler implements OnItemClickListener, OnRefreshListener
{

    /**
     * Shared with the caller; its adapter, admin flag, refresh flag and data loading are all
     * reached through it.
     */
    public final FragmentMineMange fragment;

    public MineGridHandler(FragmentMineMange fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position)
    {
        Intent intent = new Intent();
        // The switch below uses the bean's id, not the position, so reordering grid items does not
        // change where a tap leads.
        MineGridBean item = fragment.mAdapter.getItem(position);

        switch (item.getId())
        {
            // Ids 0 to 3 all open the web screen and differ only in the "web_url" extra it
            // receives; ids 0 and 2 share a page and differ in the activeType parameter.
            case 0:
                //我的订单
                intent.setClass(fragment.getActivity(), TurboWebActivity.class);
                intent.putExtra("web_url", "https://portal.example/app-order?activeType=0");
                break;
            case 1:
                //线下预约
                intent.setClass(fragment.getActivity(), TurboWebActivity.class);
                intent.putExtra("web_url", "https://portal.example/app-offline-order");
                break;
            case 2:
                intent.setClass(fragment.getActivity(), TurboWebActivity.class);
                intent.putExtra("web_url", "https://portal.example/app-order?activeType=2");
                break;
            case 3:
                //无背续费
                intent.setClass(fragment.getActivity(), TurboWebActivity.class);
                intent.putExtra("web_url", "https://portal.example/app-nobg-renewal");
                break;
            case 4:
                //信息更正
                intent.setClass(fragment.getActivity(), CorrcetActivity.class);
                // Id 4 opens the correction screen instead and passes the fragment's admin flag as
                // its only extra.
                intent.putExtra("is_supper_admin", fragment.is_supper_admin);
                break;
            default:
                // Ids outside 0 to 4 return here, so an intent with no target class is never
                // started.
                return;
        }
        fragment.startActivity(intent);
    }

    @Override
    public void onRefresh()
    {
        // The flag is set before initData runs, so it is already true when the reload starts.
        fragment.isrefresh = true;
        fragment.initData();
    }
}
