/*
 * Handles taps on child views of a message row. The checkbox toggles the row's selection and keeps
 * the activity's selected count and select-all icon in step. The read-mark button asks the
 * activity to mark that single message as read.
 */
package app.message.ui;

import android.view.View;

import com.dallara.R;
import com.dallara.bean.MessageBean;
import com.dallara.ui.mine.MessageActivity;

import listener.OnItemChildClickListener;
import log.LogUtil;

import java.util.ArrayList;

public final class ItemChildClickListener implements OnItemChildClickListener {
    public final MessageActivity activity;

    public ItemChildClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick(View view, int position) {
        MessageBean.ResultDTO.DataDTO items = activity.mAdapter.getItem(position);
        if (view.getId() == R.id.item_mine_message_ischeck) {
            boolean isCheck = items.isIscheck();
            if (isCheck) {
                // The count moves in the same step as the flag flip below, so it keeps matching
                // the number of ticked rows.
                activity.selected_num--;
            } else {
                activity.selected_num++;
            }
            items.setIscheck(!isCheck);
            activity.mAdapter.setItem(position, items);
            LogUtil.d("选中数量" + activity.selected_num);
            // With 3 rows and all 3 ticked, the header shows the checked icon and isallcheck is
            // set; any smaller count clears both.
            if (activity.selected_num == activity.mAdapter.data.size()) {
                activity. activity_message_manage_check_iv.setImageResource(R.drawable.ic_checked);
                activity.isallcheck = true;
            } else {
                activity.activity_message_manage_check_iv.setImageResource(R.drawable.ic_uncheck_stoke_gray);
                activity.isallcheck = false;
            }
        } else if (view.getId() == R.id.item_mine_message_read_mark) {

            // ArrayList.toString gives bracketed, comma-separated text, so message id 42 is sent
            // as "[42]" together with this row's position.
            ArrayList<String> ids = new ArrayList<>();
            ids.add(items.getId() + "");
            //标记消息已读
            activity.setMarkRead(ids.toString(), "1", position, null);
        }
    }
}
