/*
 * Calls loadUrl on the given WebView when run; WebView calls must happen on the thread that
 * created it, usually the main thread.
 */
package async;

import android.webkit.WebView;

/**
 * 在 view 里加载 url（TurboWebViewClient 建了它的线程但不启动）
 */
public final class TypedRunnable implements Runnable {
    public final int type;
    public final WebView view;
    public final String url;

    public TypedRunnable(int type, WebView view, String url) {
        this.type = type;
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        view.loadUrl(url);
    }
}
