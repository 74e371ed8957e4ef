/*
 * Binds banner entries for the home fragment: each item is a banner entry whose image is loaded
 * into the holder's item view, with the fragment's activity as context.
 */
package app.mine;

import android.widget.ImageView;

import com.dallara.bean.IndexBean;
import com.dallara.ui.home.FragmentIndex;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import toast.ToastUtil;

import java.util.List;

/** 首页的轮播图 */
public final class BannerAdapter extends BannerImageAdapter {


    public final FragmentIndex fragment;

    public BannerAdapter(FragmentIndex indexFragment, List list) {
        super(list);
        fragment = indexFragment;
    }

    @Override
    public final void onBindView(Object holder_, Object data_, int position, int size) {
        BannerImageHolder holder = (BannerImageHolder) holder_;
        IndexBean.ResultDTO.BannerDTO data = (IndexBean.ResultDTO.BannerDTO) data_;
        // The holder's itemView must be an ImageView and the data a BannerDTO, or the casts throw
        // ClassCastException.
        ToastUtil.loadImage(fragment.getActivity(), data.getImg(), (ImageView) holder.itemView);
    }
}
