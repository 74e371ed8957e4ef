/*
 * Applies a home product page response to the fragment. With errorcode 0, fastjson parses the
 * body: page 1 replaces the adapter's list and the banner, and later pages append to the list and
 * set the load-more state. A non-zero code or a non-JSON body stops the refresh indicator, fails
 * load-more and shows the error view.
 */
package app.mine;

import android.widget.TextView;

import app.callback.TextCallback;
import app.status.StatusLayoutManager;

import com.alibaba.fastjson.JSON;
import com.dallara.R;
import com.dallara.bean.IndexBean;
import com.dallara.ui.home.FragmentIndex;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 请求首页商品数据的回调 */
public final class ProductLoadCallback extends TextCallback {

    public final FragmentIndex fragment;
    /** 页码：为 1 时替换列表并设置轮播图，否则追加到列表 */
    public final int page;

    public ProductLoadCallback(FragmentIndex indexFragment, int page) {
        fragment = indexFragment;
        this.page = page;
    }

    @Override
    public final void onSuccess(Response<String> response) {
        String bin = response.body();
        try {
            JSONObject jsonObject = new JSONObject(bin);
            // A body without errorcode counts as 0 and is handled as success.
            int errorcode = jsonObject.optInt("errorcode");
            if (errorcode == 0) {
                // Content is shown and the spinner stopped before the items are checked, so an
                // empty first page below can still switch to the empty view.
                fragment.statusLayoutManager.showContent();
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                IndexBean indexBean = JSON.parseObject(bin, IndexBean.class);
                List<IndexBean.ResultDTO.DataDTO> dataDTOS = indexBean.getResult().getData();
                if (page == 1) {
                    if (dataDTOS.size() == 0) {
                        StatusLayoutManager statusLayoutManager = fragment.statusLayoutManager;
                        statusLayoutManager.createEmptyView();
                        statusLayoutManager.switcher.show(statusLayoutManager.emptyView);
                    }
                    // setList runs even for an empty page 1, which clears items from an earlier
                    // load, and the banner is replaced on every successful first page.
                    fragment.mAdapter.setList(dataDTOS);
                    fragment.setBanner(indexBean.getResult().getBanner());
                } else {
                    // An empty later page marks load-more as ended. A non-empty one is appended
                    // after the existing items and the load is marked complete.
                    if (dataDTOS.size() == 0) {
                        fragment.mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        fragment.mAdapter.addData(dataDTOS);
                        fragment.mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }else{
                // The server's errormsg is shown on button5. A missing message yields an empty
                // string from optString. The refresh and load-more indicators stop.
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                fragment.mAdapter.getLoadMoreModule().loadMoreFail();
                fragment.statusLayoutManager.showError();
                StatusLayoutManager statusLayoutManager = fragment.statusLayoutManager;
                statusLayoutManager.createErrorView();
                ((TextView)statusLayoutManager.errorView.findViewById(R.id.button5)).setText(""+jsonObject.optString("errormsg"));
            }
        } catch (JSONException e) {
            // A body that is not JSON (an error page) is a failed load.
            fragment.mSwipeRefreshLayout.setRefreshing(false);
            fragment.mAdapter.getLoadMoreModule().loadMoreFail();
            fragment.statusLayoutManager.showError();
        }
    }
}
