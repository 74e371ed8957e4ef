/*
 * Handles a banner tap by finding the tapped entry in the list it holds. For jump types 1 and 2 it
 * opens TurboWebActivity from the home fragment, with the entry's address in the web_url extra.
 */
package app.mine;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dallara.bean.IndexBean;
import com.dallara.ui.home.FragmentIndex;
import com.dallara.ui.product.TurboWebActivity;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/** 首页轮播图的单击回调 */
public final class BannerItemListener implements OnBannerListener {

    public final FragmentIndex indexFragment;
    public final List banner;

    public BannerItemListener(FragmentIndex indexFragment, List banner) {
        this.indexFragment = indexFragment;
        this.banner = banner;
    }

    @Override
    public final void OnBannerClick(Object data, int position) {
        // The entry is looked up by position in the list given at construction, not taken from the
        // data argument, so that list must match what the banner shows.
        Integer jumpType = ((IndexBean.ResultDTO.BannerDTO) banner.get(position)).getJump_type();
        Intent intent = new Intent();
        Fragment fragment = indexFragment;
        String url;
        switch (jumpType) {
            case 1:
                intent.setClass(fragment.getActivity(), TurboWebActivity.class);
                url = ((IndexBean.ResultDTO.BannerDTO) banner.get(position)).getLink();
                break;
            case 2:
                intent.setClass(fragment.getActivity(), TurboWebActivity.class);
                url = ((IndexBean.ResultDTO.BannerDTO) banner.get(position)).getUrl();
                break;
            // Any other jump type returns before an intent is started.
            default:
                return;
        }
        intent.putExtra("web_url", url);
        fragment.startActivity(intent);
    }
}
