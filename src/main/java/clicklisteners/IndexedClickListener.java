/*
 * Handles taps on the salesperson mine-page grid by the tapped cell's id rather than its position.
 * Id 2 shows a permission explanation dialog and requests camera, microphone and storage
 * permissions through XXPermissions, opening the customer service web page on grant. Id 5 opens
 * the offline order web page directly, and other ids do nothing.
 */
package clicklisteners;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dallara.bean.MineGridBean;
import com.dallara.ui.home.FragmentMine;
import com.dallara.ui.product.TurboWebActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import adapters.MineGridAdapter;

import app.privacy.PermissionExplainDialog;

import listener.OnItemClickListener;

/**
 * Description:“我的”页（业务员）格子的点击（kind 9）：我的客服先申请权限再进客服页，线下订单打开线下订单页
 */
public final class IndexedClickListener implements OnItemClickListener {
    public final FragmentMine owner;
    public final MineGridAdapter adapter;
    public final int kind;

    public IndexedClickListener(FragmentMine owner, MineGridAdapter adapter, int kind) {
        this.owner = owner;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        // position is a data index into the grid adapter, so no header offset applies here.
        MineGridBean item = adapter.getItem(position);
        // getActivity returns null when the fragment is detached; this code requires an attached
        // fragment.
        Activity activity = owner.getActivity();
        switch (item.getId()) {
            case 2: //我的客服
                // Shown before the system prompt and closed in both result branches, so it does
                // not outlive the request.
                Dialog dialog = new PermissionExplainDialog(activity, 2);
                dialog.show();
                XXPermissions.with(activity)
                        .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                dialog.dismiss();
                                Intent intent = new Intent(activity, TurboWebActivity.class);
                                intent.putExtra("web_url", "https://app.example/cnoo-search");
                                owner.startActivity(intent);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 5: //线下订单
                Intent intent = new Intent(activity, TurboWebActivity.class);
                // No permission is requested for this entry; the offline order page opens at once.
                intent.putExtra("web_url", "https://portal.example/app-offline-order");
                owner.startActivity(intent);
                break;
            // Taps on cells with any other id are ignored.
            default:
                break;
        }
    }
}
