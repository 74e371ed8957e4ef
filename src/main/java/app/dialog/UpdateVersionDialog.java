/*
 * Dialog that shows a fixed update-version layout, set up entirely in the constructor, and ignores
 * taps outside it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dallara.R;

/**
 * 更新版本号显示框
 */
public final class UpdateVersionDialog extends Dialog {

    public UpdateVersionDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_update_version_layout);
        setCanceledOnTouchOutside(false);
    }

}
