/*
 * Turns the checked radio into a status filter and adapter mode on CorrcetActivity, then reloads
 * the list. "All" sets status 2 with adapter mode 0. Pending sets status 3 and rejected sets
 * status 4, both with adapter mode 1.
 */
package app.message.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dallara.ui.mine.CorrcetActivity;

public final class StatusRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final CorrcetActivity activity;
    public final RadioButton allRadio;
    public final RadioButton pendingRadio;
    public final RadioButton rejectedRadio;

    public StatusRadioListener(CorrcetActivity activity, RadioButton allRadio, RadioButton pendingRadio, RadioButton rejectedRadio) {
        this.activity = activity;
        this.allRadio = allRadio;
        this.pendingRadio = pendingRadio;
        this.rejectedRadio = rejectedRadio;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are compared because the listener only receives the checked id. An id matching none
        // of the three radios leaves status and mode unchanged but still reloads.
        int allId = this.allRadio.getId();
        CorrcetActivity host = this.activity;
        if (checkedId == allId) {
            host.status = 2;
            host.mAdapter.setMode(0);
        } else {
            if (checkedId == this.pendingRadio.getId()) {
                host.status = 3;
                host.mAdapter.setMode(1);
            } else if (checkedId == this.rejectedRadio.getId()) {
                host.status = 4;
                host.mAdapter.setMode(1);
            }

        }
        host.initData();
    }
}
