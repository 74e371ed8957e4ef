/*
 * Shows the user's saved bank card. initData sends one GET to the bank_info endpoint with the
 * Token header, and the reply goes to a PageResponseCallback built with this activity and the
 * codes 0 and 3. The change button opens BindBankActivity and finishes this screen, so going back
 * from the binding page does not return here.
 */
package com.dallara.ui.mine.setting;

import android.content.Intent;
import android.widget.TextView;

import com.dallara.BaseActivity;
import com.dallara.R;
import util.UserPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import app.mine.PageResponseCallback;

import java.util.HashMap;

import log.LogUtil;

/**
 * 银行卡详情
 */
public class BankDetailActivity extends BaseActivity {



    /**
     * Public, like the number view below, so objects that are handed this activity, such as its
     * response callback, can reach it.
     */
    public TextView activity_bank_detail_name;

    public TextView activity_bank_detail_num;


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_bank_detail;
    }

    @Override
    public void initView() {
        setTitle("银行卡信息");

        activity_bank_detail_name = findViewById(R.id.activity_bank_detail_name);

        activity_bank_detail_num = findViewById(R.id.activity_bank_detail_num);

        findViewById(R.id.activity_bank_detail_change).setOnClickListener(view -> {
            startActivity(new Intent(BankDetailActivity.this, BindBankActivity.class));
            finish();
        });

    }


    @Override
    public void initData() {
        getBinkInfo();
    }


    /**
     * Sends no parameters, since the Token header alone identifies the user. The request is tagged
     * with this activity so it can be found by that tag.
     */
    private void getBinkInfo() {

        HashMap<String, String> params = new HashMap<>();

        HttpHeaders headers =new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));

        LogUtil.log("上传数据=" + params);

        OkGo.<String>get("https://api.service.example/app/v2/user_person_info/bank_info")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new PageResponseCallback(this, this, 0, 3));

    }


}
