/*
 * Handles the two PrivacyPolicyDialog buttons. Type 0 dismisses the dialog and reports consent to
 * SplahActivity through the attached SplashRef. Any other type terminates the process.
 */
package app.privacy;

import android.view.View;

import com.dallara.ui.SplahActivity;

import app.splash.SplashRef;

public final class DialogButtonListener implements View.OnClickListener {

    public final int type;
    public final PrivacyPolicyDialog dialog;

    public DialogButtonListener(PrivacyPolicyDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: // 同意：关闭对话框并继续
                dialog.dismiss();
                SplashRef ref = dialog.splash;
                // splash is not set by the dialog itself, so when it is null the dialog still
                // closes but no consent callback runs.
                if (ref != null) {
                    SplahActivity.onPermissionGranted((SplahActivity) ref.activity);
                }
                break;
            default: // 拒绝：退出应用
                System.exit(0);
                break;
        }
    }
}
