/*
 * Handles the detail response for a pending review. On errorcode 0 it builds a
 * PendingReviewDetailDialog from the raw body and the activity's admin flag. It stores the dialog
 * in dialogManageCorrectDetail, shows it, and attaches a mode-1 ReviewEntry that wraps this
 * handler. Errors show errormsg, or "加载失败" when the body is not JSON.
 */
package app.message.ui;

import android.app.Activity;

import com.dallara.ui.mine.CorrcetActivity;
import com.lzy.okgo.model.Response;

import app.callback.DialogCallback;
import app.dialog.PendingReviewDetailDialog;

import toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReviewActionHandler extends DialogCallback {
    public final CorrcetActivity activity;
    public final int mode;
    public final String detail;

    public ReviewActionHandler(CorrcetActivity activity, Activity host, int mode, String detail) {
        super(host, 0);
        this.activity = activity;
        this.mode = mode;
        this.detail = detail;
    }

    //获取详情
    @Override
    public final void onSuccess(Response<String> response) {
        CorrcetActivity owner = this.activity;
        String body = response.body();
        try {
            JSONObject object = new JSONObject(body);
            if (object.optInt("errorcode") == 0) {
                // Keeping the dialog on the activity lets ManageApproveCallback dismiss it after a
                // successful approve.
                owner.dialogManageCorrectDetail = new PendingReviewDetailDialog(owner, body, owner.is_supper_admin);
                owner.dialogManageCorrectDetail.show();
                owner.dialogManageCorrectDetail.reviewEntry = new ReviewEntry(1, this);
            } else {
                ToastUtil.show(object.optString("errormsg"));
            }

        } catch (JSONException e) {
            ToastUtil.show("加载失败");
        }
    }
}
