/*
 * Handles the permission result when a web page asks to choose a file. Both outcomes close the
 * explanation dialog; a grant shows AvatarChooseDialog, whose choice goes to a ReviewEntry
 * carrying the chrome client and the accept types.
 */
package app.support;

import android.app.Dialog;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import app.dialog.AvatarChooseDialog;
import app.message.ui.ReviewEntry;
import app.web.bridge.TurboChromeClient;
import common.CallbackHolder;

/**
 * 网页选文件的权限结果（kind 7）：同意后关闭说明弹窗，弹出拍摄/相册/取消
 */
public final class IndexedCallback implements OnPermissionCallback {
    public final TurboChromeClient owner;
    public final Dialog dialog;
    public final String[] acceptTypes;
    public final int kind;

    public IndexedCallback(TurboChromeClient owner, Dialog dialog, String[] acceptTypes, int kind) {
        this.owner = owner;
        this.dialog = dialog;
        this.acceptTypes = acceptTypes;
        this.kind = kind;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        dialog.dismiss();
        // Only the first accept type is passed, so acceptTypes must hold at least one entry or
        // this throws.
        AvatarChooseDialog chooseDialog = new AvatarChooseDialog(owner.activity, acceptTypes[0]);
        // The listener is set before show(), so no choice can come in without it.
        chooseDialog.listener = new ReviewEntry(kind, new CallbackHolder(owner, acceptTypes));
        chooseDialog.show();
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        dialog.dismiss();
    }
}
