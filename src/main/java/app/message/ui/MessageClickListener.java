/*
 * One click listener serves three controls, chosen by mode. Mode 0 opens MainActivity and finishes
 * the message screen. Mode 1 toggles manage mode. Any other value toggles select-all.
 */
package app.message.ui;

import android.content.Intent;
import android.view.View;

import com.dallara.ui.MainActivity;
import com.dallara.ui.mine.MessageActivity;

public final class MessageClickListener implements View.OnClickListener {
    public final int mode;
    public final MessageActivity activity;

    public MessageClickListener(MessageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MessageActivity host = activity;
        switch (mode) {
            default:
                // The flag is flipped first and the new value is then passed to its setter, so the
                // field and the on-screen state stay in step.
                host.isallcheck = !host.isallcheck;
                host.setAllCheckStatus(host.isallcheck);
                break;
            case 1:
                host.ismanage = !host.ismanage;
                host.setManageStatus(host.ismanage);
                break;
            case 0:
                host.startActivity(new Intent(host, MainActivity.class));
                activity.finish();
                break;
        }
    }

}
