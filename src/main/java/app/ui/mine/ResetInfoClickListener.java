/*
 * Click handler for the profile edit screen. It hides the keyboard, reads the edit text and hands
 * the value to the activity, as a nickname when clickId is 1 and as an email for any other
 * clickId.
 */
package app.ui.mine;

import android.view.View;
import android.widget.EditText;

import util.TextUtil;
import com.dallara.ui.mine.setting.ResetInfoActivity;

import util.ActivityUtil;

public final class ResetInfoClickListener implements View.OnClickListener {
    public final ResetInfoActivity activity;
    public final EditText editText;
    public final int clickId;

    public ResetInfoClickListener(ResetInfoActivity activity, EditText editText, int clickId) {
        this.activity = activity;
        this.editText = editText;
        this.clickId = clickId;
    }

    @Override
    public void onClick(View v) {
        ActivityUtil.hideKeyboard(activity);

        String result = TextUtil.getText(editText);
        // Only 1 selects the nickname; 0, 2 or any other value routes to setEmail.
        if (clickId == 1) activity.setNickName(result);
        else activity.setEmail(result);
    }
}
