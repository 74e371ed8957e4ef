/*
 * Receives the result of a download started by OpenFileDialog and opens the saved file from the
 * dialog's activity. The loading dialog passed in is dismissed on both success and error. openType
 * picks the route: 0 sends the file's local path to WebPdfActivity, and any other value hands a
 * content URI to outside apps through ACTION_VIEW.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dallara.ui.WebPdfActivity;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import log.LogUtil;
import toast.ToastUtil;

import java.io.File;

/** 下载文件 */
public final class DownloadFileCallback extends FileCallback {

    /**
     * Supplies the activity used to start both the in-app viewer and the outside viewer.
     */
    public final OpenFileDialog openDialog;
    public final LoadingDialog loadingDialog;
    public final int openType;

    /**
     * The directory and name go to FileCallback, which saves the response body under them.
     * OpenFileDialog passes its downloadDir and fileName here.
     */
    public DownloadFileCallback(OpenFileDialog openDialog, String destFileDir, String destFileName,
                                LoadingDialog loadingDialog, int openType) {
        super(destFileDir, destFileName);
        this.openDialog = openDialog;
        this.loadingDialog = loadingDialog;
        this.openType = openType;
    }

    @Override
    public void downloadProgress(Progress progress) {
        super.downloadProgress(progress);
    }

    @Override
    public void onSuccess(Response<File> response) {
        // Dismissed before either screen is started, so the spinner never outlives the download.
        loadingDialog.dismiss();
        File file = response.body();
        LogUtil.log("下载成功=" + file.getPath());
        // 0 comes from the sheet's in-app option and 1 from its third-party option.
        if (openType == 0) { // 选择在 pdf 打开
            Intent intent = new Intent(openDialog.activity, WebPdfActivity.class);
            intent.putExtra("pdf_url", file.getPath());
            openDialog.activity.startActivity(intent);
        } else { // 选择第三方工具
            // Other apps cannot read the app's own storage path, so the file is exposed as a
            // content URI. The authority string must match a provider declared for the app, or
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(openDialog.activity, "com.dallara.fileprovider", file);
            Intent shareIntent = new Intent(Intent.ACTION_VIEW);
            // A PDF is offered to PDF viewers; any other file is taken as a Word (.docx) document.
            shareIntent.setDataAndType(uri, file.getName().toLowerCase().endsWith(".pdf") ? "application/pdf"
                    : "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            // Without this flag the receiving app would be refused read access to the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openDialog.activity.startActivity(shareIntent);
        }
    }

    @Override
    public void onError(Response<File> response) {
        // On failure nothing is opened: the error is logged, the spinner closes and a toast is
        // shown.
        super.onError(response);
        LogUtil.log("下载失败");
        loadingDialog.dismiss();
        ToastUtil.show("下载失败");
    }

}
