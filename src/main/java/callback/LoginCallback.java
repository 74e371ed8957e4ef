/*
 * Parses the login screen's JSON responses. A nonzero errorcode shows errormsg and stops.
 * Otherwise kind 0 starts the resend countdown on the SMS button, and any other kind stores the
 * returned token, role and enstr, posts a LoginStateEvent and replaces the login screen with
 * MainActivity. A body that is not JSON shows a generic failure toast.
 */
package callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.callback.DialogCallback;
import app.callback.SendCodeTimer;

import util.UserPrefs;
import com.dallara.ui.MainActivity;
import com.dallara.ui.login.LoginActivity;
import com.lzy.okgo.model.Response;

import toast.ToastUtil;

import event.LoginStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:登录页的请求回调；kind 0 发送验证码，1 验证码登录，2 密码登录
 */
public final class LoginCallback extends DialogCallback {
    public final int kind;
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity, Activity dialogActivity, int kind) {
        super(dialogActivity, 0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<String> response) {
        try {
            JSONObject obj = new JSONObject(response.body());
            // optInt gives 0 when errorcode is missing, so a body without it counts as success.
            if (obj.optInt("errorcode") != 0) {
                ToastUtil.show(obj.optString("errormsg"));
                return;
            }
            switch (kind) {
                case 0:
                    new SendCodeTimer(activity.activity_login_sms_send).start();
                    break;
                default:
                    JSONObject result = obj.optJSONObject("result");
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so MainActivity can read the token as soon as it starts.
                    activity.getSharedPreferences(UserPrefs.PREFS, Context.MODE_PRIVATE).edit()
                            .putString(UserPrefs.KEY_TOKEN, result.optString("token"))
                            .putString(UserPrefs.KEY_ROLE, result.optString("type"))
                            .putString("key_user_enstr", result.optString("enstr"))
                            .apply();
                    // Posted on the default EventBus so its subscribers learn of the new login
                    // state.
                    EventBus.getDefault().post(new LoginStateEvent());
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    // Finishing drops the login screen so back does not return to it.
                    activity.finish();
                    break;
            }
        } catch (JSONException e) {
            ToastUtil.show("操作失败");
        }
    }
}
