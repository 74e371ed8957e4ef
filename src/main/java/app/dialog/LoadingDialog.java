/*
 * A modal spinner that OpenFileDialog shows while a file downloads, and that DownloadFileCallback
 * dismisses when the download succeeds or fails.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dallara.R;

/**
 * 全局 loading 弹窗
 */
public final class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context activity) {
        super(activity, R.style.baseDialog);
        // Taps outside do not close it, so it stays up until the download callback ends it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        View view = getLayoutInflater().inflate(R.layout.layout_loading, null);
        // Wrap-sized content lets the dialog shrink to the size of the loading layout.
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

}
