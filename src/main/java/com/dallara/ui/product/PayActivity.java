/*
 * Confirms and pays for one order, identified by the intent extra "num". Start-up shows a loading
 * view, and initData posts to check_order with a PayStatusCallback. The detail button posts to
 * getOrderEnsureInfo and the submit button posts to WeiXinPay/pay, both through a PayCallback
 * built with this activity and 0 or 1 as its last argument. All three requests send num_id plus
 * the stored enstr as form parameters and the user token as a "Token" header. wechatPay turns
 * prepay fields into a WeChat SDK PayReq and sends it.
 */
package com.dallara.ui.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.TextUtil;
import com.dallara.R;
import com.dallara.BaseActivity;
import util.UserPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.status.StatusLayoutManager;
import app.web.bridge.PayStatusCallback;
import app.web.bridge.PayCallback;
import log.LogUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 立即支付
 */

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public views, bound in initView, that other classes holding this activity can write to
     * directly.
     */
    public TextView activity_pay_title;
    public TextView activity_pay_date;
    public TextView activity_pay_name;
    public TextView activity_pay_price;
    public TextView activity_pay_finalprice;

    public String pro_name;

    /**
     * Order id read from the intent in initView and reused by every request; it stays null if the
     * extra is absent.
     */
    private String num;
    public StatusLayoutManager statusLayoutManager;

    /**
     * 浮点数转两位小数
     */
    public final String keepTwoDecimals(double value) {
        // "0.00" always gives two fraction digits and at least one integer digit; 12 gives
        // "12.00", 3.5 gives "3.50", and 0.125 gives "0.12" under DecimalFormat's default
        // half-even rounding.
        return new DecimalFormat("0.00").format(value);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView() {
        setTitle("确认支付");
        activity_pay_title = findViewById(R.id.activity_pay_title);
        activity_pay_date = findViewById(R.id.activity_pay_date);
        activity_pay_name = findViewById(R.id.activity_pay_name);
        activity_pay_price = findViewById(R.id.activity_pay_price);
        activity_pay_finalprice = findViewById(R.id.activity_pay_finalprice);
        LinearLayout loadview = findViewById(R.id.activity_pay_loadview);
        findViewById(R.id.activity_pay_detail).setOnClickListener(this);
        findViewById(R.id.activity_pay_submit).setOnClickListener(this);
        // The manager is kept in a field so the loading state set here can be switched once a
        // response arrives.
        statusLayoutManager = setLoading(loadview);
        statusLayoutManager.showLoading();
        num = getIntent().getStringExtra("num");
    }

    @Override
    public void initData() {
        getOrderData(num);
    }


    /**
     * 支付订单下单之前的签收确认
     */
    private void getOrderData(String num_id) {

        // enstr comes from the "user_db" preferences and is null when never stored; that null is
        // still put into the parameters.
        HashMap params = TextUtil.mapOf("num_id", num_id);
        SharedPreferences sp = getSharedPreferences("user_db", Context.MODE_PRIVATE);
        String enstr = sp.getString("key_user_enstr", null);
        params.put("enstr", enstr);
        HttpHeaders headers = new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));
        LogUtil.log("上传数据" + params);
        // tag(this) links the request to this activity, so OkGo can cancel it by that tag.
        OkGo.<String>post("https://newapi.shop.example/v9_6/Order/check_order").tag(this).headers(headers).params(params).execute(new PayStatusCallback(this));
    }


    private void getOrderDialog(String num_id) {
        HashMap params = TextUtil.mapOf("num_id", num_id);
        SharedPreferences sp = getSharedPreferences("user_db", Context.MODE_PRIVATE);
        String enstr = sp.getString("key_user_enstr", null);
        params.put("enstr", enstr);
        HttpHeaders headers = new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));
        LogUtil.log("上传数据" + params);
        // Uses the same callback class as the payment request below; only the last constructor
        // argument differs, 0 here and 1 there.
        OkGo.<String>post("https://newapi.shop.example/v9_6/Order/getOrderEnsureInfo").tag(this).headers(headers).params(params).execute(new PayCallback(this, this, 0));
    }


    private void getOrderWechatPay(String num_id) {
        HashMap params = TextUtil.mapOf("num_id", num_id);
        SharedPreferences sp = getSharedPreferences("user_db", Context.MODE_PRIVATE);
        String enstr = sp.getString("key_user_enstr", null);
        params.put("enstr", enstr);
        HttpHeaders headers = new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));
        LogUtil.log("上传数据" + params);
        OkGo.<String>post("https://newapi.shop.example/v9_6/WeiXinPay/pay").tag(this).headers(headers).params(params).execute(new PayCallback(this, this, 1));
    }


    /**
     * 发起微信支付
     */
    public final void wechatPay(String retcode, String retmsg, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        // The API is created without an app id and then registered with it, and registration comes
        // before sendReq.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(PayActivity.this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        // The app id here repeats the one passed to registerApp above, so a change to one must
        // also go to the other.
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        msgApi.sendReq(request);
    }

    @Override
    public void onClick(View v) {
        // Both buttons act on the same order id taken from the intent.
        if (v.getId() == R.id.activity_pay_detail) {
            getOrderDialog(num);
        } else if (v.getId() == R.id.activity_pay_submit) {
            getOrderWechatPay(num);
        }
    }
}
