/*
 * Routes taps on a row's review control to the activity, with the record id made a string by
 * concatenation.
 */
package app.message.ui;

import android.view.View;

import listener.OnItemChildClickListener;

import com.dallara.R;
import com.dallara.ui.mine.CorrcetActivity;

public final class ReviewClickListener implements OnItemChildClickListener {
    public final CorrcetActivity activity;

    public ReviewClickListener(CorrcetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick(View view, int position) {
        if (view.getId() == R.id.item_manage_correct_review) {
            CorrcetActivity host = activity;
            // Status 2 is what StatusRadioListener sets for the "all" radio. In that state the
            // wait-review detail is requested by id and position, and any other status requests
            // the general detail by id and policy number.
            if (host.status == 2) {
                host.GetDialogDetailWaitReview(""
                        + host.mAdapter.getItem(position).getRecord_id(), position);
            } else {
                host.GetDialogDetail("" + host.mAdapter.getItem(position).getRecord_id(),
                        host.mAdapter.getItem(position).getPolicy_num());
            }
        }
    }
}
