package androidx.appcompat.widget;

import android.app.Activity;

import app.dialog.TwoButtonDialog;
import app.message.ui.ReviewEntry;
import app.web.TurboWebViewClient;

/**
 * 网页里的 tel: 链接（mode 5 AgreementWebActivity，6 TurboWebActivity）：先确认，再由 ReviewEntry(3) 拨号。
 * b 是号码，c 是 TurboWebViewClient。
 */
public final class j_2 implements Runnable {
    public final int mode;
    public final Object b;
    public final Object c;

    public j_2(int mode, Object c, Object b) {
        this.mode = mode;
        this.c = c;
        this.b = b;
    }

    @Override
    public void run() {
        TwoButtonDialog dialog = new TwoButtonDialog((Activity) ((TurboWebViewClient) c).target, "您确定拨打：" + b, "取消", "确定");
        dialog.show();
        dialog.listener = new ReviewEntry(3, this);
    }
}
