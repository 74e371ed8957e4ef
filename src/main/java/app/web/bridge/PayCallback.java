/*
 * Network callback for the pay screen, with two modes that share one JSON envelope: status 1000
 * means success, and the details sit under data. Mode 0 shows the guarantee-list dialog with the
 * product name, while any other mode reads the prepay fields and passes them to the activity's
 * wechatPay method. On any other status, the data text is shown as a toast.
 */
package app.web.bridge;

import android.app.Activity;

import com.dallara.ui.product.PayActivity;
import com.lzy.okgo.model.Response;

import app.callback.DialogCallback;

import app.dialog.CorrectRefuseDialog;

import toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayCallback extends DialogCallback {

    public PayCallback(PayActivity payActivity, final Activity activity, int mode) {
        // The base callback receives the plain activity with argument 0, while the pay screen is
        // kept in its own field for its fields and methods.
        super(activity, 0);
        this.mode = mode;
        this.activity = payActivity;
    }

    @Override
    public void onSuccess(Response response) {
        switch (mode) {
            case 0:
                String body = (String) response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // For example, {"status":1000,"data":{"ensure_lists":[...]}} opens the dialog,
                    // while {"status":500,"data":"busy"} only shows busy as a toast.
                    if (jsonObject.optInt("status") == 1000) {
                        JSONObject optJSONObject = jsonObject.optJSONObject("data");
                        // pro_name must already have been set on the activity, which
                        // PayStatusCallback does when it loads the order.
                        CorrectRefuseDialog dialog = new CorrectRefuseDialog(activity, optJSONObject.optJSONArray("ensure_lists"), activity.pro_name);
                        dialog.show();
                    } else {
                        ToastUtil.show(""+jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                String body1 = (String) response.body();
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(body1);
                    if (jsonObject1.optInt("status") == 1000) {
                        JSONObject optJSONObject = jsonObject1.optJSONObject("data");
                        String appid = optJSONObject.optString("appid");
                        String mch_id = optJSONObject.optString("mch_id");
                        String prepay_id = optJSONObject.optString("prepay_id");
                        String packages = optJSONObject.optString("package");
                        String nonce_str = optJSONObject.optString("nonce_str");
                        // All seven values are passed as strings, the timestamp included, in the
                        // order wechatPay takes them.
                        String timestamp = optJSONObject.optString("timestamp");
                        String sign = optJSONObject.optString("sign");
                        // 微信支付
                        activity.wechatPay(appid, mch_id, prepay_id, packages, nonce_str, timestamp, sign);
                    } else {
                        ToastUtil.show(""+jsonObject1.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike mode 0, a parse failure in this mode also tells the user that payment
                    // failed and to try again later.
                    ToastUtil.show("支付失败，请稍后重试");
                }

                break;
        }
    }

    public final int mode;
    public final PayActivity activity;

}
