/*
 * Gathers the id and adapter index of every checked message and hands them to setMarkRead with "2"
 * and -1.
 */
package app.message.ui;

import android.view.View;

import com.dallara.bean.MessageBean;
import com.dallara.ui.mine.MessageActivity;

import java.util.ArrayList;

public final class MarkReadClickListener implements View.OnClickListener {
    public final MessageActivity activity;

    public MarkReadClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ArrayList ids = new ArrayList();
        ArrayList positions = new ArrayList();

        for(int i = 0; i < this.activity.mAdapter.data.size(); ++i) {
            MessageBean.ResultDTO.DataDTO item = this.activity.mAdapter.data.get(i);
            if (item.isIscheck()) {
                // Ids are turned into strings, and the whole list is sent as ArrayList.toString().
                // For example, checked ids 5 and 7 give "[5, 7]".
                ids.add("" + item.getId());
                positions.add(i);
            }
        }

        this.activity.setMarkRead(ids.toString(), "2", -1, positions);
    }
}
