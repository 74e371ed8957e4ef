/*
 * Handles responses for the real-name screen, with initId picking the branch. With 0 it fills the
 * name and ID number fields from "person_name" and "person_id_card". Any other value treats the
 * response as an unbind confirmation: it posts LoginStateEvent and closes the screen. Both
 * branches show the server's "errormsg" when "errorcode" is nonzero, and a fixed failure toast
 * when the body is not valid JSON.
 */
package app.ui.mine;

import android.app.Activity;

import app.callback.DialogCallback;

import com.dallara.ui.mine.setting.RealnameActivity;
import com.lzy.okgo.model.Response;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import event.LoginStateEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class RealnameDataCallback extends DialogCallback {
    public final int initId;
    public final RealnameActivity activity;

    public RealnameDataCallback(RealnameActivity activity,Activity dialogActivity,int initId) {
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
                    // A missing "errorcode" reads as 0 through optInt, so such a body counts as
                    // success.
                    if (obj.optInt("errorcode") == 0) {
                        JSONObject result = obj.optJSONObject("result");
                        String name = result.optString("person_name");//如果你需要从返回的数据中解析出哪个元素，就依次赋值给下面参数
                        String number = result.optString("person_id_card");
                        // optString yields an empty string for absent keys, so a missing name or
                        // ID blanks the field instead of keeping earlier text.
                        activity.activity_realname_name.setText(name);
                        activity.activity_realname_id.setText(number);
                    } else {
                        ToastUtil.show(obj.optString("errormsg"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("加载失败");
                }
                break;
            default:
                try {
                    JSONObject obj = new JSONObject(body);
                    if (obj.optInt("errorcode") == 0) {
                        ToastUtil.show("解除成功");
                        // Listeners get LoginStateEvent only on success, before the screen
                        // finishes; on an error code the screen stays open.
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
