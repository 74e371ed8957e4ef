/*
 * Runnable posted by JsBridge that carries out one page request on the UI thread, chosen by
 * action. Action 0 opens a product detail page, 1 shows a share dialog built from JSON, and any
 * other value opens a PDF. Each branch logs the request name first, and the payload is the raw
 * string the page passed in.
 */
package app.web.bridge;

import android.content.Context;
import android.content.Intent;

import com.dallara.ui.MainActivity;
import com.dallara.ui.product.TurboWebActivity;

import app.dialog.ShareDialog;

import log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeTask implements Runnable {
    public final JsBridge bridge;
    public final String payload;
    public final int action;

    public BridgeTask(JsBridge bridge, String payload, int action) {
        this.action = action;
        this.bridge = bridge;
        this.payload = payload;
    }


    @Override
    public void run() {
        switch (action) {
            case 0: {
                LogUtil.log("app_go_detail");
                Context context = bridge.activity;
                // When a web activity instance already exists, the main screen is started first
                // with the jump_home extra, and the new detail page is started after it.
                if (TurboWebActivity.intance != null) {
                    Intent homeIntent = new Intent(context, MainActivity.class);
                    homeIntent.putExtra("jump_home_key", "jump_home");
                    context.startActivity(homeIntent);
                }
                Intent intent = new Intent();
                intent.setClass(context, TurboWebActivity.class);
                // The payload is used as the productID query value exactly as given. For example,
                // payload 42 produces a URL ending in productID=42&planTypeKey= with an empty plan
                // type.
                intent.putExtra("web_url",
                        "https://app.example/app-product-detail?productID=" + payload + "&planTypeKey=");
                context.startActivity(intent);
                break;
            }
            case 1: {
                LogUtil.log("app_share");
                try {
                    // Missing keys become empty strings through optString. Malformed JSON only
                    // prints the stack trace, and no dialog is shown.
                    JSONObject object = new JSONObject(payload);
                    String title = object.optString("title");
                    String desc = object.optString("desc");
                    String link = object.optString("link");
                    String imgUrl = object.optString("imgUrl");
                    new ShareDialog(bridge.activity, link, title, desc, imgUrl).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                LogUtil.log("app_openpdf");
                bridge.activity.openPdf(payload);
                break;
            }
        }
    }
}
