/*
 * Receives the outcome of a storage permission request: either way it closes the dialog it was
 * given, then a grant opens an OpenFileDialog for the URL and a denial shows a toast instead.
 */
package permission;

import android.app.Dialog;

import com.dallara.BaseActivity;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import app.dialog.OpenFileDialog;
import toast.ToastUtil;

/**
 * 打开 PDF 的读写权限结果（kind 8）：同意后关闭说明弹窗并弹出 OpenFileDialog
 */
public final class PdfPermissionCallback implements OnPermissionCallback {
    public final BaseActivity owner;
    public final Dialog dialog;
    public final String url;
    public final int kind;

    public PdfPermissionCallback(BaseActivity owner, Dialog dialog, String url, int kind) {
        this.owner = owner;
        this.dialog = dialog;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Dismissed first on both paths, so the explanation dialog never stays on screen behind
        // the file dialog or the toast.
        dialog.dismiss();
        new OpenFileDialog(owner, url, "").show();
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        dialog.dismiss();
        ToastUtil.show("获取读写权限失败");
    }
}
