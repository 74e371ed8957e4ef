/*
 * Runnable posted by JsBridge for navigation requests that carry no payload. Action 0 opens the
 * order list page, and 2 goes back in the WebView or leaves through backstatus. Action 1 starts
 * the main screen with jump_mine, and any other value starts it with jump_home. Each branch logs
 * its request name first.
 */
package app.web.bridge;

import android.content.Context;
import android.content.Intent;

import com.dallara.ui.MainActivity;
import com.dallara.ui.product.TurboWebActivity;

import log.LogUtil;

public final class NavigateTask implements Runnable {

    public final JsBridge bridge;
    public final int action;

    public NavigateTask(JsBridge bridge, int action) {
        this.action = action;
        this.bridge = bridge;
    }


    @Override
    public void run() {
        switch (action) {
            case 0: {
                LogUtil.log("app_go_orderlist");
                Intent intent = new Intent();
                Context context = bridge.activity;
                intent.setClass(context, TurboWebActivity.class);
                intent.putExtra("web_url", "https://app.example/order");
                // The order page activity is also given back_personal_center set to 1.
                intent.putExtra("back_personal_center", 1);
                context.startActivity(intent);
                break;
            }
            case 1: {
                LogUtil.log("app_personal");
                Context context = bridge.activity;
                // This start matches the default branch and differs only in the jump_home_key
                // value.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("jump_home_key", "jump_mine");
                context.startActivity(intent);
                break;
            }
            case 2: {
                LogUtil.log("app_go_back");
                TurboWebActivity webActivity = bridge.activity;
                // Uses the same back logic as BackClickListener: WebView history first, then
                // backstatus.
                if (webActivity.webView.canGoBack()) {
                    webActivity.webView.goBack();
                } else {
                    webActivity.backstatus();
                }
                break;
            }
            default: {
                LogUtil.log("app_go_home");
                Context context = bridge.activity;
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("jump_home_key", "jump_home");
                context.startActivity(intent);
                break;
            }
        }
    }
}
