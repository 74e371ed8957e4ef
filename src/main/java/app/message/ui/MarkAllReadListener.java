/*
 * Collects every ticked row that is still unread and sends their ids in one mark-read request, or
 * shows a toast when there are none.
 */
package app.message.ui;

import android.view.View;

import com.dallara.bean.MessageBean;
import com.dallara.ui.mine.MessageActivity;

import toast.ToastUtil;

import java.util.ArrayList;

public final class MarkAllReadListener implements View.OnClickListener {
    public final MessageActivity activity;

    public MarkAllReadListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < activity.mAdapter.data.size(); i++) {
            MessageBean.ResultDTO.DataDTO dataDTO = activity.mAdapter.data.get(i);
            // Rows must be both unread and ticked; for example, ticked unread ids 5 and 9 are sent
            // as "[5, 9]".
            if (dataDTO.getRead_status() == 0 && dataDTO.isIscheck()) {
                ids.add(dataDTO.getId() + "");
            }
        }
        // Position -1 is passed because several rows may change, not one.
        if (ids.size() == 0) {
            ToastUtil.show("没有未读消息");
        } else {
            //全部信息
            activity.setMarkRead(ids.toString(), "1", -1, null);
        }
    }
}
