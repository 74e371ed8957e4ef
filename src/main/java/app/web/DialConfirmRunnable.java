/*
 * Asks for confirmation before dialing a tel: link. run shows a two-button dialog with the number
 * on the client's target activity and sets ReviewEntry mode 3 with this runnable as its listener.
 */
package app.web;

import android.app.Activity;

import app.dialog.TwoButtonDialog;
import app.message.ui.ReviewEntry;

/**
 * 网页里的 tel: 链接（mode 5 AgreementWebActivity，6 TurboWebActivity）：先确认，再由 ReviewEntry(3) 拨号。
 * phone 是号码，client 是 TurboWebViewClient。
 */
public final class DialConfirmRunnable implements Runnable {
    public final int mode;
    public final Object phone;
    public final Object client;

    public DialConfirmRunnable(int mode, Object client, Object phone) {
        this.mode = mode;
        this.client = client;
        this.phone = phone;
    }

    @Override
    public void run() {
        // client must be a TurboWebViewClient whose target is an Activity, or the casts throw.
        TwoButtonDialog dialog = new TwoButtonDialog((Activity) ((TurboWebViewClient) client).target, "您确定拨打：" + phone, "取消", "确定");
        dialog.show();
        dialog.listener = new ReviewEntry(3, this);
    }
}
