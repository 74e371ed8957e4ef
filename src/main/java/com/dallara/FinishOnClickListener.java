/*
 * Closes the activity that owns a title bar back view when that view is clicked.
 */
package com.dallara;

import android.view.View;

public final class FinishOnClickListener implements View.OnClickListener {
    // which title bar setter created this listener (0, 1 or 2)
    public final int source;
    public final BaseActivity activity;

    public FinishOnClickListener(BaseActivity baseActivity, int source) {
        this.source = source;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        // Each branch calls finish, so a click ends the activity whatever source holds.
        switch (this.source) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                this.activity.finish();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
