/*
 * Confirmation dialog with cancel and break buttons, sized to four-fifths of the screen width.
 * Cancel only dismisses the dialog. Break dismisses it and, when a navigator is set, reuses the
 * navigator's payload Intent to open the web page activity from the settings screen. The settings
 * screen's real-verification flag is passed in the page's query string.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dallara.R;
import com.dallara.ui.mine.setting.SettingActivity;
import com.dallara.ui.product.TurboWebActivity;

import listener.IndexedClickListener;

public final class ContractCancelDialog extends Dialog implements View.OnClickListener {

    public ContractCancelDialog(Activity activity) {
        super(activity, R.style.DialogScaleCenter);
    }

    /**
     * Its owner must be a SettingActivity and its payload an Intent, because onClick casts both
     * without checking.
     */
    public IndexedClickListener unwindNavigator;

    @Override public final void onClick(View v) {
        if (v.getId() == R.id.dialog_contractcancel_cancel) {
            dismiss();
        } else if (v.getId() == R.id.dialog_contractcancel_break) {
            dismiss();
            // The same Intent object is retargeted and given a new web_url extra on each tap, so
            // repeated taps overwrite the earlier class and extra.
            if (unwindNavigator != null) {
                ((Intent) unwindNavigator.payload).setClass((SettingActivity) unwindNavigator.owner, TurboWebActivity.class);
                ((Intent) unwindNavigator.payload).putExtra("web_url",
                        "https://web.example/broker-unwind?is_real_verified_success="
                        + ((SettingActivity) unwindNavigator.owner).is_real_verified_success);
                ((SettingActivity) unwindNavigator.owner).startActivity((Intent) unwindNavigator.payload);
            }
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        View contentView = getLayoutInflater().inflate(R.layout.dialog_contractcancel, null);
        setContentView(contentView, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Outside taps do not dismiss the dialog, but the back key still can, because cancelable
        // keeps the Dialog default.
        setCanceledOnTouchOutside(false);

        contentView.findViewById(R.id.dialog_contractcancel_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_contractcancel_break).setOnClickListener(this);
    }

}
