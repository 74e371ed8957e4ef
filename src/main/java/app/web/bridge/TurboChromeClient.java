/*
 * WebChromeClient for the web activity. It hides the progress bar once loading reaches 100, and it
 * handles page file pickers by first requesting camera and storage permissions.
 */
package app.web.bridge;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dallara.ui.product.TurboWebActivity;
import com.hjq.permissions.XXPermissions;

import app.privacy.PermissionExplainDialog;

import log.LogUtil;

import app.support.IndexedCallback;

import java.util.Arrays;

public final class TurboChromeClient extends WebChromeClient {

    public TurboChromeClient(TurboWebActivity turboWebActivity, String url) {
        super();
        activity = turboWebActivity;
        this.url = url;
    }

    public final TurboWebActivity activity;
    public final String url;


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        //加载完毕，隐藏进度条
        if (newProgress == 100) {
            activity.progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * 这个方法在js打开文件选择的时候触发
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is kept on the activity so the picker result can later be passed back to
        // the page.
        activity.uploadMessageAboveL = filePathCallback;

        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        LogUtil.log(Arrays.toString(acceptTypes) + "");
        String[] perms = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        Dialog dialog = new PermissionExplainDialog(activity, 3);
        // The explanation dialog is shown before the request, and the result callback is given it
        // along with the accept types.
        dialog.show();

        XXPermissions.with(activity)
                .permission(perms)
                .request(new IndexedCallback(this, dialog, acceptTypes, 7));
        // Returning true tells the WebView the chooser is handled here. filePathCallback must
        // therefore be invoked later, even with null, or further choosers will not open.
        return true;
    }
}
