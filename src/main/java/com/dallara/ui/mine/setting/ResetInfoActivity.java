/*
 * Edits one profile field, nickname or email, chosen by the int extra type: 1 means nickname, and
 * any other value, including a missing extra that defaults to 0, means email. initView sets the
 * title, label, hint and length limit for that mode, fills in the input extra, and hands the input
 * and type to ResetInfoClickListener. setEmail and setNickName each post one field with the Token
 * header and pass the reply to ResetInfoDataCallback, 0 for email and 1 for nickname.
 */
package com.dallara.ui.mine.setting;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import util.TextUtil;
import com.dallara.BaseActivity;
import com.dallara.R;
import util.UserPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;

import app.ui.mine.ResetInfoClickListener;
import app.ui.mine.ResetInfoDataCallback;

import log.LogUtil;

/**
 * 修改个人信息(email,nickname)
 */

public class ResetInfoActivity extends BaseActivity  {

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_reset_info;
    }

    @Override
    public void initView() {


        TextView activity_reset_info_title = findViewById(R.id.activity_reset_info_title);
        EditText activity_reset_info_input = findViewById(R.id.activity_reset_info_input);

        int type = getIntent().getIntExtra("type", 0);
        String input = getIntent().getStringExtra("input");

        if (type==1){//昵称
            setTitle("设置昵称");
            activity_reset_info_title.setText("昵称");
            activity_reset_info_input.setHint("请输入昵称");
            // The filter limits the nickname to 20 characters; the email branch below allows 50.
            activity_reset_info_input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        }else {

            setTitle("设置邮箱");
            activity_reset_info_title.setText("邮箱");
            activity_reset_info_input.setHint("请输入邮箱");
            activity_reset_info_input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        }

        // Runs after the filter is set, and TextView filters also apply to setText, so a longer
        // prefilled value is cut to the limit; a missing input extra is null and leaves the field
        // empty.
        activity_reset_info_input.setText(input);

        // The listener holds this activity, the input field and the type; setEmail and setNickName
        // are public so an object holding the activity can call them.
        findViewById(R.id.activity_reset_info_next).setOnClickListener(
                new ResetInfoClickListener(this, activity_reset_info_input,type));



    }


    @Override
    public void initData() {

    }

    /**
     * 设置邮箱
     */
    public final void setEmail(String email) {

        // Sends just the email field; code 0 marks the reply as the email result.
        HashMap<String, String> params = TextUtil.mapOf("email", email);

        HttpHeaders headers =new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));

        LogUtil.log("上传数据" + params);

        OkGo.<String>post("https://api.service.example/app/my/info/email")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new ResetInfoDataCallback(this, this, 0));

    }


    /**
     * 设置昵称
     */
    public final void setNickName(String nick_name) {

        // Sends just the nickname field; code 1 marks the reply as the nickname result.
        HashMap<String, String> params = TextUtil.mapOf("nickname",nick_name);

        HttpHeaders headers =new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));

        LogUtil.log("上传数据" + params);

        OkGo.<String>post("https://api.service.example/app/my/info/nickname")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new ResetInfoDataCallback(this, this, 1));

    }





}
