/*
 * Handles the string response of a request made for the bank-binding screen, and either writes
 * into that screen's views or closes it. The constructor's initId picks the response shape to
 * expect. With 0 it loads the saved card and fills the holder name; with 1 it confirms a bind;
 * with 2 it fills the card number and bank name; any other value fills only the bank name. The
 * dialog activity goes to DialogCallback, while the separately passed screen is the one whose
 * fields are written.
 */
package app.ui.mine;

import android.app.Activity;

import app.callback.DialogCallback;

import com.dallara.ui.mine.setting.BindBankActivity;
import com.lzy.okgo.model.Response;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import event.LoginStateEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindBankDataCallback extends DialogCallback {
    /**
     * Selects the branch of onSuccess; any value other than 0, 1 and 2 falls to the default
     * branch.
     */
    public final int initId;
    public final BindBankActivity activity;

    public BindBankDataCallback(BindBankActivity activity,Activity dialogActivity,int initId) {
        super(dialogActivity, 0);
        this.initId = initId;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();

        // Each branch parses the body itself. A body that is not a JSON object raises
        // JSONException, shows only that branch's failure toast and leaves the views unchanged.
        switch (initId) {
            case 0:
                try {
                    JSONObject obj = new JSONObject(body);
                    // optInt returns 0 when "errorcode" is missing or not a number, so a body
                    // without that key is treated as success.
                    if (obj.optInt("errorcode") == 0) {
                        // Card number, bank and branch are read here, but only the holder name
                        // reaches a view.
                        JSONObject result = obj.optJSONObject("result");
                        String bank_card_number = result.optString("bank_card_number");//如果你需要从返回的数据中解析出哪个元素，就依次赋值给下面参数
                        String bank = result.optString("bank");
                        String bank_branch = result.optString("bank_branch");
                        String bank_card_holder = result.optString("bank_card_holder");
                        activity.activity_bind_bank_name.setText("" + bank_card_holder);
                    } else {
                        ToastUtil.show(obj.optString("errormsg"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("加载失败");
                }
                break;
            case 1:
                try {
                    JSONObject obj = new JSONObject(body);
                    if (obj.optInt("errorcode") == 0) {
                        ToastUtil.show("绑定成功");
                        // Subscribers get LoginStateEvent before the screen finishes; on a nonzero
                        // code the screen stays open and only the server message is shown.
                        EventBus.getDefault().post(new LoginStateEvent());
                        activity.finish();
                    } else {
                        ToastUtil.show(obj.optString("errormsg"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("操作失败");
                }
                break;

            case 2:
                try {
                    JSONObject obj = new JSONObject(body);
                    // This branch reads "error_code" and "error_msg" instead of "errorcode" and
                    // "errormsg". The toast joins the code and the message, e.g. code 17 shows
                    // "17:" followed by the message text.
                    int errorcode = obj.optInt("error_code");
                    if (errorcode == 0) {
                        JSONObject jsonObject0 = obj.optJSONObject("result");
                        String bank_card_number = jsonObject0.optString("bank_card_number");
                        String bank_name = jsonObject0.optString("bank_name");
                        //去除空隔
                        bank_card_number = bank_card_number.replace(" ", "");
                        activity.activity_bind_bank_cardno.setText(bank_card_number);
                        activity.activity_bind_bank_bankname.setText(bank_name);
                    } else {
                        ToastUtil.show(errorcode + ":" + obj.optString("error_msg"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("加载失败");
                }
                break;

            default:
                try {
                    JSONObject obj = new JSONObject(body);
                    if (obj.optInt("errorcode") == 0) {
                        // The default branch changes only the bank name field.
                        String bank_name = obj.optJSONObject("result").optString("bank_name");
                        activity.activity_bind_bank_bankname.setText(bank_name);
                    } else {
                        ToastUtil.show(obj.optString("errormsg"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("加载失败");
                }
                break;
        }
    }
}
