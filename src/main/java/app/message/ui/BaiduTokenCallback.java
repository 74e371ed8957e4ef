/*
 * Handles a string HTTP response in one of two ways chosen by mode. With mode 0 it parses the body
 * as JSON and, when errorcode is 0, opens a ReviewedDetailDialog on the owner as a
 * CorrcetActivity; otherwise it shows errormsg in a toast. With any other mode it reads
 * access_token and passes it, with filePath, to upLoadFileForBaidu on the owner as a
 * BindBankActivity.
 */
package app.message.ui;

import android.app.Activity;

import com.dallara.BaseActivity;
import com.dallara.ui.mine.CorrcetActivity;
import com.dallara.ui.mine.setting.BindBankActivity;
import com.lzy.okgo.model.Response;

import app.callback.DialogCallback;
import app.dialog.ReviewedDetailDialog;

import toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class BaiduTokenCallback extends DialogCallback {
    public final String filePath;
    public final int mode;
    public final BaseActivity owner;

    public BaiduTokenCallback(BaseActivity owner, Activity activity, String filePath, int mode) {
        super(activity, 0);
        this.mode = mode;
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public final void onSuccess(Response<String> response) {
        // The owner casts below depend on mode: a mode that does not match the owner's real class
        // throws ClassCastException.
        switch (mode) {
            default:
                String tokenBody = response.body();

                try {
                    // optString does not throw when access_token is missing, so only a body that
                    // is not valid JSON reaches the catch.
                    String token = new JSONObject(tokenBody).optString("access_token");
                    ((BindBankActivity)owner).upLoadFileForBaidu(filePath, token);
                    return;
                } catch (JSONException e) {
                    ToastUtil.show("加载失败");
                }
            case 0:
                String body = response.body();

                try {
                    JSONObject object = new JSONObject(body);
                    // optInt returns 0 when errorcode is absent, so a JSON body without that key
                    // counts as success.
                    if (object.optInt("errorcode") == 0) {
                        (new ReviewedDetailDialog((CorrcetActivity)owner, body, filePath, ((CorrcetActivity)owner).is_supper_admin)).show();
                    } else {
                        ToastUtil.show(object.optString("errormsg"));
                    }

                    return;
                } catch (JSONException e) {
                    ToastUtil.show("加载失败");
                }
        }
    }
}
