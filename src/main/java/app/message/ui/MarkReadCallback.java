/*
 * Handles the server's reply to a mark-read or remove request. On errorcode 0 it first refreshes
 * the unread count, through getUserInfo when push is set or a LoginStateEvent otherwise. For type
 * "1" it then sets read_status on one row, or on every ticked row when position is -1. For any
 * other type it removes the rows at the listed positions and updates the total, the selected count
 * and the empty state. Other codes show the server's errormsg, and a body that is not JSON shows a
 * generic failure toast.
 */
package app.message.ui;

import android.app.Activity;
import android.view.View;

import com.dallara.bean.MessageBean;
import com.dallara.ui.mine.MessageActivity;
import com.lzy.okgo.model.Response;

import app.callback.DialogCallback;
import event.LoginStateEvent;
import org.greenrobot.eventbus.EventBus;
import app.status.StatusLayoutManager;
import toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarkReadCallback extends DialogCallback {
    public final MessageActivity activity;
    public final String type; //"1" mark, otherwise remove
    public final int position;
    /**
     * Adapter positions to remove, not message ids; they are passed to removeAt and read only when
     * type is not "1".
     */
    public final ArrayList<Integer> ids;

    public MarkReadCallback(MessageActivity activity, Activity dialog, String type, int position, ArrayList<Integer> ids) {
        super(dialog, 0);
        this.activity = activity;
        this.type = type;
        this.position = position;
        this.ids = ids;
    }

    @Override
    public final void onSuccess(Response response) {
        String body = (String) response.body();
        try {
            JSONObject object = new JSONObject(body);
            // optInt yields 0 when the key is absent, so a reply without errorcode takes the
            // success path.
            int errorCode = object.optInt("errorcode");
            if (errorCode == 0) {
                if (activity.push) {
                    activity.getUserInfo();
                } else {
                    //刷新消息个数
                    EventBus.getDefault().post(new LoginStateEvent());
                }

                //标记已读
                if (type.equals("1")) {
                    // -1 marks every ticked row, including rows that were already read.
                    if (position == -1) {
                        //全部信息
                        for (int i = 0; i < activity.mAdapter.data.size(); i++) {
                            MessageBean.ResultDTO.DataDTO dataDTO = activity.mAdapter.data.get(i);
                            if (dataDTO.isIscheck()) {
                                dataDTO.setRead_status(1);
                                activity.mAdapter.setItem(i, dataDTO);
                            }
                        }
                    } else {
                        MessageBean.ResultDTO.DataDTO dataDTO = activity.mAdapter.getItem(position);
                        dataDTO.setRead_status(1);
                        activity.mAdapter.setItem(position, dataDTO);
                    }
                } else {
                    //删除倒叙删除
                    Collections.sort(ids, Collections.reverseOrder());
                    // Positions are removed in descending order so earlier removals do not shift
                    // later ones; for example, [1, 4] removes 4 and then 1.
                    for (int id : ids) {
                        activity.mAdapter.removeAt(id);
                    }
                    // The total and the selected count drop by the number of removed (ticked) rows,
                    // and the record count text is refreshed.
                    activity.total -= ids.size();
                    activity.selected_num -= ids.size();
                    activity.activity_message_size.setText("共" + activity.total + "条记录");
                    // Once no rows remain, the empty view is shown and the manage bar is hidden.
                    if (activity.mAdapter.data.size() == 0) {
                        StatusLayoutManager statusLayoutManager = activity.statusLayoutManager;
                        statusLayoutManager.createEmptyView();
                        statusLayoutManager.switcher.show(statusLayoutManager.emptyView);
                        activity.activity_message_manage_ll.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any non-zero errorcode shows the server's message and leaves the list unchanged.
                ToastUtil.show( object.optString("errormsg"));
            }
        } catch (JSONException ep) {
            // A body that cannot be parsed as JSON makes no change to the list.
            ToastUtil.show("操作失败");
        }
    }
}
