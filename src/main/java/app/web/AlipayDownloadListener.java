/*
 * Dialog button handler that opens a fixed download page with ACTION_VIEW, launched from the
 * activity held as the target of a TurboWebViewClient.
 */
package app.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.dallara.ui.AgreementWebActivity;
import com.dallara.ui.product.TurboWebActivity;

public final class AlipayDownloadListener implements DialogInterface.OnClickListener {

    public final int type;
    public final WebViewClient client;

    public AlipayDownloadListener(WebViewClient client, int type) {
        this.type = type;
        this.client = client;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // type decides how the client's target is cast: 0 for the agreement activity, any other
        // value for the web activity. A target of the wrong kind fails with ClassCastException.
        switch (type) {
            case 0:
                Uri uri = Uri.parse("https://d.alipay.com");
                ((AgreementWebActivity) ((TurboWebViewClient) client).target).startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            default:
                uri = Uri.parse("https://d.alipay.com");
                ((TurboWebActivity) ((TurboWebViewClient) client).target).startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }

}
