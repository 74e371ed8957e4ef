/*
 * Handles the password reset screen's responses. A nonzero errorcode shows errormsg; otherwise
 * kind 0 starts the countdown on the get-code button, and any other kind confirms success and
 * closes the screen. A body that is not JSON shows a failure toast.
 */
package callbacks;

import android.app.Activity;

import app.callback.DialogCallback;
import app.callback.SendCodeTimer;

import com.dallara.ui.login.LoginForgetActivity;
import com.lzy.okgo.model.Response;

import toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:密码重置页的请求回调；kind 0 发送验证码，1 重置密码
 */
public final class ResponseCallback extends DialogCallback {
    public final int kind;
    public final LoginForgetActivity activity;

    public ResponseCallback(LoginForgetActivity activity, Activity dialogActivity, int kind) {
        super(dialogActivity, 0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<String> response) {
        try {
            JSONObject obj = new JSONObject(response.body());
            // A missing errorcode reads as 0 and counts as success.
            if (obj.optInt("errorcode") != 0) {
                ToastUtil.show(obj.optString("errormsg"));
                return;
            }
            switch (kind) {
                case 0:
                    new SendCodeTimer(activity.activity_login_forget_getsms).start();
                    break;
                default:
                    ToastUtil.show("修改成功");
                    activity.finish();
                    break;
            }
        } catch (JSONException e) {
            ToastUtil.show("操作失败");
        }
    }
}
