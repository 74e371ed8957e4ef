/*
 * Two-button dialog listener bound to one record id and its adapter position: the right button
 * hands them to PostManageCorrect with "1" and an empty string, and the left button does nothing.
 */
package app.message.ui;

import com.dallara.ui.mine.CorrcetActivity;

import app.dialog.TwoButtonListener;

public final class CorrectRecord implements TwoButtonListener {
    public final int position;
    public final String recordId;
    public final CorrcetActivity activity;

    public CorrectRecord(CorrcetActivity activity, String recordId, int position) {
        this.activity = activity;
        this.recordId = recordId;
        this.position = position;
    }

    @Override
    public final void onLeftClick() {
    }

    @Override
    public final void onRightClick() {
        activity.PostManageCorrect(recordId, "1", "", position);
    }


}
