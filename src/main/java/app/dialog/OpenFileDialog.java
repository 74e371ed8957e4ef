/*
 * A bottom sheet that offers to open a remote document in the in-app PDF viewer or in an outside
 * app. onCreate fixes the download folder and, when no file name was passed, builds one from the
 * URL. Each open option dismisses the sheet and calls startDownload with openType 0 or 1. That
 * call shows a LoadingDialog and starts an OkGo GET whose DownloadFileCallback saves and opens the
 * file. onCreate must have run first, so that downloadDir and fileName are set.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.BaseActivity;
import com.dallara.R;
import com.lzy.okgo.OkGo;

import java.io.File;

/** PDF 打开弹窗 */
public final class OpenFileDialog extends Dialog implements View.OnClickListener{

    public final Activity activity;
    public final String url;
    public String fileName;
    public String downloadDir;

    public OpenFileDialog(BaseActivity activity, String url, String fileName) {
        super(activity, R.style.DialogScaleCenter);
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        View view = getLayoutInflater().inflate(R.layout.dialog_openpdf_style, null);
        // The sheet spans the full screen width and is as tall as its content.
        setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.BOTTOM);// 显示的位置
        getWindow().setWindowAnimations(R.style.DialogAnimationBottom);
        // Only the cancel option or the back key closes the sheet.
        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.dialog_openpdf_style_cancel).setOnClickListener(this);
        TextView appView = view.findViewById(R.id.dialog_openpdf_style_app);
        appView.setOnClickListener(this);
        view.findViewById(R.id.dialog_openpdf_style_third).setOnClickListener(this);
        // 文件下载路径
        downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "";
        // 如果上层没有传文件名称，则从下载的 url 里面解析
        if (util.StringUtil.isEmpty(fileName)) {
            // Example: for a URL ending in /docs/Report.PDF, dot points at ".PDF" and start at the
            // last '/'. The suffix becomes ".pdf" and fileName becomes "/Report.pdf", because the
            // substring keeps the slash. A URL ending in /download/123 gives dot = length, an
            // empty suffix and "/123".
            int dot = url.lastIndexOf('.');
            int start = url.lastIndexOf('/');
            // A last segment without a '.' (such as a download id) has no suffix.
            if (dot < start) {
                dot = url.length();
            }
            String suffix = url.substring(dot).toLowerCase(); // 文件后缀
            fileName = url.substring(start,dot) + suffix;
        }
        // The check is case-sensitive. A name passed in as "X.PDF" hides the in-app option, while
        // a name built from the URL always has a lowercased suffix.
        if (!fileName.endsWith("pdf")) {
            appView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call creates a new spinner and request. The request is tagged with this dialog, so OkGo
     * can cancel it by that tag.
     */
    public void startDownload(int openType) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        DownloadFileCallback callback = new DownloadFileCallback(this, downloadDir, fileName, loadingDialog, openType);
        OkGo.<File>get(url)
                .tag(this)
                .execute(callback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_openpdf_style_cancel) {
            dismiss();
        } else if (v.getId() == R.id.dialog_openpdf_style_app) {
            // The sheet is closed first, but this object still supplies the activity, the file
            // name and the folder to the download.
            dismiss();
            startDownload(0);
        } else if (v.getId() == R.id.dialog_openpdf_style_third) {
            dismiss();
            startDownload(1);
        }
    }

}
