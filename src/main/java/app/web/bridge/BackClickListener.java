/*
 * Click listener that moves the activity's WebView back one page, or calls the activity's
 * backstatus when the WebView has no history.
 */
package app.web.bridge;

import android.view.View;

import com.dallara.ui.product.TurboWebActivity;

public final class BackClickListener implements View.OnClickListener {
    public final TurboWebActivity webActivity;
    public final int action;

    public BackClickListener(TurboWebActivity webActivity, int action) {
        this.action = action;
        this.webActivity = webActivity;
    }


    @Override
    public void onClick(View view) {
        // Action 0 and every other action value take the same back-navigation path.
        switch (action) {
            case 0:
                // canGoBack checks the WebView's own history, so in-page navigation is undone
                // before the activity-level back handling is reached.
                if (webActivity.webView.canGoBack()) {
                    webActivity.webView.goBack();
                } else {
                    webActivity.backstatus();
                }
                break;
            default:
                if (webActivity.webView.canGoBack()) {
                    webActivity.webView.goBack();
                } else {
                    webActivity.backstatus();
                }
                break;
        }
    }
}
