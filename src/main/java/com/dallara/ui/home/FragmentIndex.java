/*
 * Shows a product list in pages of 20 under a banner header, with pull-to-refresh and load-more.
 * initView builds the RecyclerView, adapter, load-more module, banner header and listeners, and
 * shows the loading state; initData resets to page 1 and requests products and popup data;
 * onLoadMore asks for the next page. Each request carries the stored token as a "Token" header and
 * hands its response to a callback built with this fragment. The public fields, setBanner and
 * startProductAct give those callbacks and the IndexClickListener instances the adapter, refresh
 * layout, status manager and navigation they need.
 */
package com.dallara.ui.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dallara.BaseFragment;
import com.dallara.R;
import com.dallara.bean.IndexBean;
import com.dallara.ui.product.TurboWebActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import adapters.IndexAdapter;

import app.mine.BannerItemListener;
import app.mine.BannerAdapter;
import app.mine.IndexClickListener;
import app.mine.PopupLoadCallback;
import app.mine.ProductLoadCallback;

import java.util.HashMap;
import java.util.List;

import loadmore.LoadMoreModule;

import loadmore.LoadMoreListener;

import log.LogUtil;

import app.status.StatusLayoutManager;

import app.dialog.LoadMoreStatusView;

/**
 * 首页的Fragment
 */
public class FragmentIndex extends BaseFragment implements View.OnClickListener, LoadMoreListener {
    /**
     * One-based page number; initData sets it back to 1 and onLoadMore raises it before each
     * request.
     */
    private int page = 1;

    public IndexAdapter mAdapter;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public StatusLayoutManager statusLayoutManager;
    private LoadMoreModule loadMoreModule;
    private Banner fragment_index_xbanner;

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_index;
    }


    @Override
    public void initView(View view) {
        RecyclerView mRecyclerView = view.findViewById(R.id.fragment_index_mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new IndexAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The module belongs to the adapter; registering this fragment routes end-of-list events
        // to onLoadMore.
        loadMoreModule = mAdapter.getLoadMoreModule();
        //设置自定义列表视图
        loadMoreModule.setLoadMoreView(new LoadMoreStatusView(0));
        //设置监听事件
        loadMoreModule.setOnLoadMoreListener(this);

        loadMoreModule.setEnableLoadMore(true);


        //轮播图
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the adapter, not a view group, attaches it as a header.
        View view_header = layoutInflater.inflate(R.layout.fragment_index_header, null);

        fragment_index_xbanner = view_header.findViewById(R.id.fragment_index_xbanner);
        // The header sits above the data items, so adapter positions are one higher than data
        // positions.
        mAdapter.addHeaderView(view_header);

        // Three separate IndexClickListener instances, all wrapping this fragment, handle item
        // clicks, child-view clicks and pull-to-refresh.
        mAdapter.setOnItemClickListener(new IndexClickListener(this));
        mAdapter.setOnItemChildClickListener(new IndexClickListener(this));

        mSwipeRefreshLayout = view.findViewById(R.id.fragment_index_SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorTheme);
        mSwipeRefreshLayout.setOnRefreshListener(new IndexClickListener(this));
        // The loading state is shown before initData sends any request.
        statusLayoutManager = setLoading(mSwipeRefreshLayout);
        statusLayoutManager.showLoading();
    }

    @Override
    public void initData() {
        //显示商品信息
        page = 1;
        // Resetting page here means any later call of initData reloads from the first page.
        LoadingDataGet(page);
        getPopWindow();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMore() {
        page = page + 1;
        LoadingDataGet(page);
    }

    /**
     * 查询商品列表，并写入适配器
     */
    private void LoadingDataGet(int currentpage) {
        // Both values go out as strings; per_page is fixed at 20, and page comes from the
        // argument.
        HashMap paras = new HashMap();
        paras.put("per_page", "20");
        paras.put("page", currentpage + "");

        HttpHeaders headers = new HttpHeaders();
        headers.put("Token", util.UserPrefs.getToken(getActivity()));


        LogUtil.log("上传数据" + paras);
        // tag(this) lets OkGo cancel all of this fragment's requests by that tag.
        OkGo.<String>get("https://api.portal.example/turbo_app/product")
                .tag(this)
                .headers(headers)
                .params(paras)
                .execute(new ProductLoadCallback(this, currentpage));
    }

    /**
     * 启动商品详情界面
     */
    public final void startProductAct(int position) {
        Intent intent = new Intent(getActivity(), TurboWebActivity.class);
        // The position is an index into the adapter data, which leaves out the header view.
        String productUrl = mAdapter.getData().get(position).getTurbo_product_url();
        intent.putExtra("web_url", productUrl);
        startActivity(intent);
    }

    /***
     * 获取弹窗信息
     */
    private void getPopWindow() {
        // No query parameters are sent; only the token header identifies the user.
        HashMap<String, String> paras = new HashMap<>();
        HttpHeaders headers = new HttpHeaders();
        headers.put("Token", util.UserPrefs.getToken(getActivity()));


        LogUtil.log("上传数据" + paras);
        OkGo.<String>get("https://api.portal.example/turbo_app/popup")
                .tag(this)
                .headers(headers)
                .params(paras)
                .execute(new PopupLoadCallback(this));

    }


    /**
     * 轮播图
     */
    public final void setBanner(List<IndexBean.ResultDTO.BannerDTO> bannerBeans) {
        // An empty list hides the banner; a null list is not checked and throws on size().
        if (bannerBeans.size() > 0) {
            fragment_index_xbanner.setVisibility(View.VISIBLE);
            BannerAdapter bnAdapter = new BannerAdapter(this, bannerBeans);
            // The lifecycle observer ties the banner to this fragment's lifecycle.
            fragment_index_xbanner.setAdapter(bnAdapter)
                    .addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setIndicator(new CircleIndicator(getActivity()));
            // The click listener gets the same list the adapter shows, so a clicked index maps to
            // the matching banner entry.
            fragment_index_xbanner.setOnBannerListener(new BannerItemListener(this, bannerBeans));
        } else {
            fragment_index_xbanner.setVisibility(View.GONE);
        }
    }
}
