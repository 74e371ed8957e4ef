/*
 * Shows the user's real-name verification and lets them cancel it. initData fetches person_info
 * with a GET, and the cancel button posts to cancel_authentication. Both replies go to
 * RealnameDataCallback with this activity, code 0 for the fetch and 1 for the cancel. The name and
 * ID views are public, so objects given this activity can reach them.
 */
package com.dallara.ui.mine.setting;

import android.widget.TextView;

import com.dallara.BaseActivity;
import com.dallara.R;
import util.UserPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;

import app.ui.mine.RealnameDataCallback;

import log.LogUtil;

/**
 * 实名认证
 */

public class RealnameActivity extends BaseActivity  {

    public TextView activity_realname_name;

    public TextView activity_realname_id;


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_realname;
    }

    @Override
    public void initView() {
        setTitle("实名认证详情");



        activity_realname_name = findViewById(R.id.activity_realname_name);

        activity_realname_id = findViewById(R.id.activity_realname_id);


        // The cancel request is sent as soon as the button is tapped; this class shows no
        // confirmation first.
        findViewById(R.id.activity_realname_canel).setOnClickListener(view -> {
          CancelRealNameInfo();
        });

    }


    @Override
    public void initData() {
        getRealNameInfo();
    }


    /**
     * 实名认证信息展示
     */
    private void getRealNameInfo() {

        HashMap<String, String> params = new HashMap<>();



        HttpHeaders headers =new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));


        LogUtil.log("上传数据=" + params);

        OkGo.<String>get("https://api.service.example/app/my/person_info")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new RealnameDataCallback(this, this, 0));

    }


    /**
     * 取消实名认证信息
     */
    public final void CancelRealNameInfo() {

        HashMap<String, String> params = new HashMap<>();



        HttpHeaders headers =new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));


        LogUtil.log("上传数据=" + params);

        OkGo.<String>post("https://api.service.example/app/my/info/cancel_authentication")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new RealnameDataCallback(this, this, 1));

    }


}
