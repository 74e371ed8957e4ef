/*
 * Handles the response to a message-list request. On errorcode 0 it shows the content, stops the
 * refresh spinner, parses the body with fastjson and updates the record-count text. Mode 1
 * replaces the list and shows the empty view when nothing came back. Any other mode appends a
 * page, or ends load-more when the page is empty. A non-zero errorcode shows the error view with
 * the server's message, and a body that is not JSON shows the error view.
 */
package app.message.ui;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallara.R;
import com.dallara.bean.MessageBean;
import com.dallara.ui.mine.MessageActivity;
import com.lzy.okgo.model.Response;

import app.callback.TextCallback;
import app.status.StatusLayoutManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageListCallback extends TextCallback {
    public final MessageActivity activity;
    /**
     * 1 replaces the adapter's list; any other value appends a page.
     */
    public final int mode;

    public MessageListCallback(MessageActivity activity, int mode) {
        super();
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onSuccess(Response response) {
        String body = (String) response.body();
        try {
            JSONObject object = new JSONObject(body);
            int errorCode = object.optInt("errorcode");
            if (errorCode == 0) {
                activity.statusLayoutManager.showContent();
                activity.mSwipeRefreshLayout.setRefreshing(false);
                // The body is parsed twice: org.json reads the error code above, and fastjson maps
                // the full bean here.
                MessageBean messageBean = JSON.parseObject(body, MessageBean.class);

                activity.total = messageBean.getResult().getTotal();
                activity.activity_message_size.setText("共" + activity.total + "条记录");

                List<MessageBean.ResultDTO.DataDTO> data = messageBean.getResult().getData();
                if (mode == 1) {
                    // The empty view is shown, yet setList still runs with the empty list, so old
                    // rows are cleared.
                    if (data.size() == 0) {
                        StatusLayoutManager statusLayoutManager = activity.statusLayoutManager;
                        statusLayoutManager.createEmptyView();
                        statusLayoutManager.switcher.show(statusLayoutManager.emptyView);
                    }
                    activity.mAdapter.setList(data);
                } else {
                    // An empty page means there are no more pages, so load-more is ended rather
                    // than completed.
                    if (data.size() == 0) {
                        activity.mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        activity.mAdapter.addData(data);
                        activity.mAdapter.getLoadMoreModule().loadMoreComplete();
                        //item选中状态初始化
                        activity.activity_message_manage_check_iv.setImageResource(R.drawable.ic_uncheck_stoke_gray);
                        activity.isallcheck = false;
                    }
                }
            } else {
                activity.mSwipeRefreshLayout.setRefreshing(false);
                activity.statusLayoutManager.showError();
                StatusLayoutManager statusLayoutManager = activity.statusLayoutManager;
                statusLayoutManager.createErrorView();
                // The button5 view inside the error view shows the server's errormsg text.
                TextView textView = statusLayoutManager.errorView.findViewById(R.id.button5);
                textView.setText( object.optString("errormsg"));
            }
        } catch (JSONException ep) {
            // A body that is not valid JSON (an error page) is a failed load.
            activity.mSwipeRefreshLayout.setRefreshing(false);
            activity.statusLayoutManager.showError();
        }
    }
}
