/*
 * Network callback that fills the pay screen from the order status response. Status 1000 shows
 * content and sets the title, insured name, coverage period and price. Any other status shows the
 * error view with the response's data text on its button, and unparseable JSON shows the error
 * view alone.
 */
package app.web.bridge;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallara.R;
import com.dallara.bean.ConfirmOrderData;
import com.dallara.ui.product.PayActivity;
import com.lzy.okgo.model.Response;

import app.callback.TextCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayStatusCallback extends TextCallback {
    public PayStatusCallback(PayActivity payActivity) {
        super();
        activity = payActivity;
    }

    @Override
    public void onSuccess(Response response) {
        String body = (String) response.body();
        JSONObject obj = null;
        int sta = 0;
        try {
            obj = new JSONObject(body);
            sta = obj.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            activity.statusLayoutManager.showError();
            return;
        }

        if (sta == 1000) {
            activity.statusLayoutManager.showContent();
            // The body is parsed a second time, with fastjson, into the typed bean after the
            // status check on the org.json copy.
            ConfirmOrderData confirmOrderData = JSON.parseObject((String) response.body(), ConfirmOrderData.class);
            ConfirmOrderData.DataBean data = confirmOrderData.getData();
            // pro_name is stored on the activity so the guarantee dialog in PayCallback can show
            // it later.
            activity.pro_name = data.getPro_name();
            activity.activity_pay_title.setText(data.getPro_name());
            activity.activity_pay_name.setText("被保险人："+data.getAssured_name());
            data.getPro_num();
            activity.activity_pay_date.setText("保障期限："+data.getS_time()+"至"+data.getE_time());
            // The policy money is converted to a Double once, and the same formatted text fills
            // both the price and the final price.
            String keepTwoDecimals = activity.keepTwoDecimals(Double.valueOf(data.getPolicy_money()));
            activity.activity_pay_price.setText("¥"+keepTwoDecimals);
            activity.activity_pay_finalprice.setText("¥"+keepTwoDecimals);

        } else {
            activity.statusLayoutManager.showError();

            // The error view is created explicitly before findViewById so that errorView is in
            // place when the button is looked up.
            activity.statusLayoutManager.createErrorView();
            TextView textView = activity.statusLayoutManager.errorView.findViewById(R.id.button5);
            textView.setText(""+obj.optString("data"));

        }
    }

    public final PayActivity activity;
}
