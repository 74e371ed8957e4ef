/*
 * Handles the result of a manage-correct request. On errorcode 0 it closes the activity's detail
 * dialog and removes the row at the stored position from the adapter. Otherwise it shows errormsg,
 * or "操作失败" when the body is not JSON.
 */
package app.message.ui;

import android.app.Activity;

import com.dallara.ui.mine.CorrcetActivity;
import com.lzy.okgo.model.Response;

import app.callback.DialogCallback;

import toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ManageApproveCallback extends DialogCallback {
    public final int position;
    public final CorrcetActivity activity;

    public ManageApproveCallback(CorrcetActivity activity, Activity failed, int position) {
        super(failed, 0);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onSuccess(Response<String> response) {
        String body = response.body();

        try {
            JSONObject object = new JSONObject(body);
            if (object.optInt("errorcode") == 0) {
                activity.dialogManageCorrectDetail.dismiss();
                // The stored position must still index the same row as when the request was made.
                activity.mAdapter.removeAt(position);
            } else {
                ToastUtil.show(object.optString("errormsg"));
            }

        } catch (JSONException e) {
            ToastUtil.show("操作失败");
        }
    }

}
