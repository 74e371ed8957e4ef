/*
 * Receives the outcome of a permission request started by BindBankPermissionHandler and acts on
 * the activity that handler holds. On grant it opens the camera or album path on that activity. On
 * denial it shows a message matching the request type, and after a permanent denial it opens the
 * permission settings page.
 */
package app.ui.mine;

import app.privacy.PermissionExplainDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import toast.ToastUtil;
import log.LogUtil;

import java.util.List;

public final class PermissionResultCallback implements OnPermissionCallback {
    // 0 = camera, any other value = album
    public final int requestType;
    public final BindBankPermissionHandler owner;
    public final PermissionExplainDialog dialog;

    public PermissionResultCallback(BindBankPermissionHandler owner,
                                    PermissionExplainDialog dialog, int requestType) {
        this.requestType = requestType;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Dismissing first in both callbacks means the explanation dialog closes whatever the
        // outcome.
        dialog.dismiss();

        // all is false when only some requested permissions were granted, as can happen with the
        // storage group; the picker is then not opened and only a log line is written.
        if (all) {
            if (requestType == 0) {
                owner.activity.setAvatarFromCamera();
            } else {
                owner.activity.setAvatarFromAlbum();
            }
        } else {
            LogUtil.log("获取部分权限成功，但部分权限未正常授予");
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        dialog.dismiss();

        // A requestType of 0 gets the camera messages; 1 or any other value gets the album read
        // and write messages.
        if (requestType == 0) {
            if (never) {
                ToastUtil.show("被拒绝授权，请手动授予相机权限");
            } else {
                ToastUtil.show("获取相机权限失败");
            }
        } else {
            if (never) {
                ToastUtil.show("被拒绝授权，请手动授予相册读写权限");
            } else {
                ToastUtil.show("获取相册读写权限失败");
            }
        }
        // Only a permanent denial leaves the settings page as the way to grant.
        if (never) {
            XXPermissions.startPermissionActivity(owner.activity, permissions);
        }
    }
}
