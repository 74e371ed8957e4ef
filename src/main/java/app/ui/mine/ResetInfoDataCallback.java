/*
 * Handles the response to a profile update on the reset-info screen. The initId 0 branch and the
 * default branch do the same work, so initId does not change the result. On "errorcode" 0 the code
 * shows a success toast, posts LoginStateEvent and finishes the screen. Otherwise it shows the
 * server's "errormsg", and invalid JSON gives a fixed failure toast.
 */
package app.ui.mine;

import android.app.Activity;

import app.callback.DialogCallback;

import com.dallara.ui.mine.setting.ResetInfoActivity;
import com.lzy.okgo.model.Response;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import event.LoginStateEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResetInfoDataCallback extends DialogCallback {
    public final int initId;
    public final ResetInfoActivity activity;

    public ResetInfoDataCallback(ResetInfoActivity activity,Activity dialogActivity,int initId) {
        super(dialogActivity, 0);
        this.initId = initId;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();

        switch (initId) {
            case 0:
                try {
                    JSONObject obj = new JSONObject(body);
                    // optInt gives 0 when the key is absent, so a body without "errorcode" closes
                    // the screen as a success.
                    if (obj.optInt("errorcode") == 0) {
                        ToastUtil.show("设置成功");
                        // Subscribers are notified only on success; on an error code the screen
                        // stays open so the value can be entered again.
                        EventBus.getDefault().post(new LoginStateEvent());
                        activity.finish();
                    } else {
                        ToastUtil.show(obj.optString("errormsg"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("操作失败");
                }
                break;

            default:
                try {
                    JSONObject obj = new JSONObject(body);
                    if (obj.optInt("errorcode") == 0) {
                        ToastUtil.show("设置成功");
                        EventBus.getDefault().post(new LoginStateEvent());
                        activity.finish();
                    } else {
                        ToastUtil.show(obj.optString("errormsg"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("操作失败");
                }
                break;
        }
    }
}
