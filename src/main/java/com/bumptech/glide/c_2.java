package com.bumptech.glide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallara.R;

import loadmore.LoadMoreModule;

/**
 * Load-more footer view: the root is R.layout.layout_load_more, and convert shows the one of the
 * four state views that matches the LoadMoreModule status.
 */
public abstract class c_2 {

    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, parent, false);
    }

    // 加载中视图
    public abstract View s(BaseViewHolder holder);

    // 加载到底视图
    public abstract View q(BaseViewHolder holder);

    // 加载失败视图
    public abstract View r(BaseViewHolder holder);

    // 加载完成视图
    public abstract View p(BaseViewHolder holder);

    public void convert(BaseViewHolder holder, int status) {
        s(holder).setVisibility(status == LoadMoreModule.STATUS_LOADING ? View.VISIBLE : View.GONE);
        q(holder).setVisibility(status == LoadMoreModule.STATUS_END ? View.VISIBLE : View.GONE);
        r(holder).setVisibility(status == LoadMoreModule.STATUS_FAIL ? View.VISIBLE : View.GONE);
        p(holder).setVisibility(status == LoadMoreModule.STATUS_COMPLETE ? View.VISIBLE : View.GONE);
    }
}
