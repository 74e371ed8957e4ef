/*
 * Reacts to the user's pick in the avatar dialog. It closes that dialog, shows a permission
 * explanation dialog, and asks XXPermissions for camera or storage access. The request type passed
 * to PermissionResultCallback, 0 for camera and 1 for album, tells that callback which picker to
 * open on the activity once access is granted.
 */
package app.ui.mine;

import com.dallara.ui.mine.setting.BindBankActivity;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import app.dialog.AvatarChooseListener;
import app.dialog.AvatarChooseDialog;
import app.privacy.PermissionExplainDialog;

public final class BindBankPermissionHandler implements AvatarChooseListener {
    public final BindBankActivity activity;
    public final AvatarChooseDialog dialog;

    public BindBankPermissionHandler(BindBankActivity activity,AvatarChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCameraChosen() {
        dialog.dismiss();

        // The explanation dialog is left open here; PermissionResultCallback dismisses it on grant
        // and on denial alike.
        PermissionExplainDialog permissionDialog = new PermissionExplainDialog(activity, 0);
        permissionDialog.show();

        XXPermissions.with(activity)
                .permission(Permission.CAMERA)
                .request(new PermissionResultCallback(this, permissionDialog, 0));
    }

    @Override
    public void onAlbumChosen() {
        dialog.dismiss();

        PermissionExplainDialog permissionDialog = new PermissionExplainDialog(activity, 0);
        permissionDialog.show();

        XXPermissions.with(activity)
                .permission(Permission.Group.STORAGE)
                .request(new PermissionResultCallback(this, permissionDialog, 1));
    }

    @Override
    public void onCancel() {
    }
}
