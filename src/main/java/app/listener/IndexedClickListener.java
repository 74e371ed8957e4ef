/*
 * Permission result for opening online customer service from a web bridge call. Both outcomes
 * close the explanation dialog; only a grant opens TurboWebActivity on the bridge's activity, with
 * a fixed service page address in the web_url extra.
 */
package app.listener;

import android.app.Dialog;
import android.content.Intent;

import com.dallara.ui.product.TurboWebActivity;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import app.web.bridge.CallServiceTask;

/**
 * 在线客服的权限结果（kind 14）：同意后关闭说明弹窗并打开客服页
 */
public final class IndexedClickListener implements OnPermissionCallback {
    public final CallServiceTask owner;
    public final Dialog dialog;
    public final int kind;

    public IndexedClickListener(CallServiceTask owner, Dialog dialog, int kind) {
        this.owner = owner;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Dismissed first in each branch, so the explanation never stays on screen after the
        // request ends.
        dialog.dismiss();
        Intent intent = new Intent(owner.bridge.activity, TurboWebActivity.class);
        intent.putExtra("web_url", "https://app.example/cnoo-search");
        owner.bridge.activity.startActivity(intent);
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        dialog.dismiss();
    }
}
