/*
 * Applies one page of the correction list to a CorrcetActivity. It stops the swipe-refresh spinner
 * and parses the body with fastjson into ManageCorrectListBean. It then either replaces the
 * adapter's rows or appends them for load-more. A nonzero errorcode shows the error view with
 * errormsg written into its button5. A body that is not JSON shows the plain error view.
 */
package app.message.ui;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallara.R;
import com.dallara.bean.ManageCorrectListBean;
import com.dallara.ui.mine.CorrcetActivity;
import com.lzy.okgo.model.Response;

import app.callback.TextCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CorrectListCallback extends TextCallback {
    public final int refresh;
    public final CorrcetActivity activity;

    public CorrectListCallback(CorrcetActivity activity, int refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public final void onSuccess(Response<String> response) {
        CorrcetActivity host = this.activity;
        host.statusLayoutManager.showContent();
        String body = response.body();

        try {
            JSONObject object = new JSONObject(body);
            if (object.optInt("errorcode") == 0) {
                host.statusLayoutManager.showContent();
                host.mSwipeRefreshLayout.setRefreshing(false);
                List data = JSON.parseObject(body, ManageCorrectListBean.class).getResult().getData();
                // A refresh value of 1 marks a first page or pull-to-refresh, so the rows are
                // replaced. Any other value treats the data as a further page.
                if (this.refresh == 1) {
                    if (data.size() == 0) {
                        host.statusLayoutManager.createEmptyView();
                        host.statusLayoutManager.switcher.show(host.statusLayoutManager.emptyView);
                    }

                    // setList also runs for an empty result, so rows from an earlier load are
                    // cleared while the empty view shows.
                    host.mAdapter.setList(data);
                } else if (data.size() == 0) {
                    // An empty further page means there is nothing more to load, so load-more is
                    // marked finished instead of complete.
                    host.mAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    host.mAdapter.addData(data);
                    // loadMoreComplete re-arms load-more so scrolling to the end can request the
                    // next page.
                    host.mAdapter.getLoadMoreModule().loadMoreComplete();
                }
            } else {
                host.mSwipeRefreshLayout.setRefreshing(false);
                host.statusLayoutManager.showError();
                // The error layout is created before its button5 is looked up.
                host.statusLayoutManager.createErrorView();
                ((TextView)host.statusLayoutManager.errorView.findViewById(R.id.button5)).setText(object.optString("errormsg"));
            }

        } catch (JSONException e) {
            host.mSwipeRefreshLayout.setRefreshing(false);
            host.statusLayoutManager.showError();
        }
    }
}
