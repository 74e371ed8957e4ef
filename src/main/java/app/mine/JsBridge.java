/*
 * Gives page JavaScript one method, which forwards SPA route changes to the data fragment.
 */
package app.mine;

import android.webkit.JavascriptInterface;

import com.dallara.ui.home.FragmentData;

import task.ActionRunnable;

/** 与前端 JS 交互的桥梁 */
public final class JsBridge {

    public final FragmentData fragment;

    public JsBridge(FragmentData fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void onSpaRouteChange(String spaRoute) {
        // WebView calls JavaScript interface methods on a background thread, so the work is posted
        // to the UI thread.
        fragment.getActivity().runOnUiThread(new ActionRunnable(3, this, spaRoute));
    }
}
