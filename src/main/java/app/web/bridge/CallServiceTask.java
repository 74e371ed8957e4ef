/*
 * Runnable posted by JsBridge for service, payment and phone requests, selected by action. Action
 * 0 opens either a search page or, for chat links, a permission request. Action 1 parses order
 * JSON and opens either the native pay screen or a pay web page. Any other action asks the user to
 * confirm a phone call, and the follow-up work runs in listeners that are given this task.
 */
package app.web.bridge;

import android.app.Dialog;
import android.content.Intent;

import com.dallara.ui.product.PayActivity;
import com.dallara.ui.product.TurboWebActivity;
import com.hjq.permissions.XXPermissions;

import app.dialog.TwoButtonDialog;

import app.message.ui.ReviewEntry;

import app.privacy.PermissionExplainDialog;

import app.listener.IndexedClickListener;

import log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallServiceTask implements Runnable {
    public final JsBridge bridge;
    public final String payload;
    public final int action;

    public CallServiceTask(JsBridge bridge, String payload, int action) {
        this.action = action;
        this.bridge = bridge;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                LogUtil.log(util.TextUtil.concat("客服app_service", payload));
                // A non-empty payload that is not a support chat link goes to the fixed search
                // page. An empty payload or a chat link goes to the permission branch instead.
                if (!util.StringUtil.isEmpty(payload) && !payload.contains("support.example/chat")) {
                    Intent intent = new Intent();
                    intent.setClass(bridge.activity, TurboWebActivity.class);
                    intent.putExtra("web_url", "https://app.example/cnoo-search");
                    bridge.activity.startActivity(intent);
                } else {
                    String[] perms = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                    // The explanation dialog is shown before the request starts, and it is handed
                    // to the result listener together with this task so the listener can reach
                    // both.
                    Dialog dialog = new PermissionExplainDialog(bridge.activity, 2);
                    dialog.show();
                    XXPermissions.with(bridge.activity).permission(perms).request(new IndexedClickListener(this, dialog, 14));
                }
                break;
            case 1:
                LogUtil.log(util.TextUtil.concat("ios_order", payload));
                try {
                    JSONObject object = new JSONObject(payload);
                    String payUrl = object.optString("pay_url");
                    String num = object.optString("num");
                    // An empty pay_url selects the native pay screen with num, as in {"num":"A1"}.
                    // A non-empty pay_url is opened in the web activity instead.
                    if (util.StringUtil.isEmpty(payUrl)) {
                        Intent intent = new Intent(bridge.activity, PayActivity.class);
                        intent.putExtra("num", num);
                        bridge.activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(bridge.activity, TurboWebActivity.class);
                        intent.putExtra("web_url", payUrl);
                        bridge.activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    // Malformed order JSON only prints the stack trace, and nothing is opened.
                    e.printStackTrace();
                }
                break;
            default:
                LogUtil.log("app_call");
                // The prompt reads "Are you sure you want to call:" followed by the payload, with
                // cancel and confirm buttons.
                TwoButtonDialog dialog = new TwoButtonDialog(bridge.activity,
                        util.TextUtil.concat("您确定拨打：", payload), "取消", "确定");
                dialog.show();
                // The listener is attached after show and receives this task, so a confirm can
                // still reach the payload.
                dialog.listener = new ReviewEntry(5, this);
                break;
        }
    }
}
