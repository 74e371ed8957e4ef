/*
 * Lets a user reset a forgotten password on one screen in two steps: first request an SMS code for
 * a phone number, then submit the phone, the code and a new password entered twice. A single click
 * handler checks the fields for whichever button was pressed. Only when every check passes does it
 * call getSmsCode or resetPassword, each of which posts a form request with OkGo tagged to this
 * activity. A failed check instead shows one toast naming the first problem found.
 * ResponseCallback is built with 0 for the SMS request and 1 for the reset.
 */
package com.dallara.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import util.TextUtil;
import com.dallara.R;
import com.dallara.BaseActivity;
import util.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import util.ActivityUtil;

import callbacks.ResponseCallback;

import toast.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import log.LogUtil;

public class LoginForgetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The four inputs read in onClick; they stay null until initView has bound them.
     */
    private EditText activity_login_forget_phone, activity_login_forget_sms, activity_login_forget_password, activity_login_forget_password_again;

    public TextView activity_login_forget_getsms;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_login_forget;
    }

    @Override
    public void initView() {
        setTitle("密码重置");
        activity_login_forget_phone = findViewById(R.id.activity_login_forget_phone);
        activity_login_forget_sms = findViewById(R.id.activity_login_forget_sms);
        activity_login_forget_password = findViewById(R.id.activity_login_forget_password);
        activity_login_forget_password_again = findViewById(R.id.activity_login_forget_password_again);


        activity_login_forget_getsms = findViewById(R.id.activity_login_forget_getsms);
        // The SMS link and the next button share onClick, which tells them apart by view id.
        activity_login_forget_getsms.setOnClickListener(this);
        findViewById(R.id.activity_login_forget_next).setOnClickListener(this);

    }
    @Override
    public void initData() {

    }


    //获取短信验证码
    private void getSmsCode(String phone) {
        // The form body holds only the phone number, which onClick has already matched against the
        // mobile pattern.
        HashMap<String, String> params = TextUtil.mapOf("mobile", phone);
        LogUtil.log( "上传数据" + params);
        PostRequest<String> myPostRequest = OkGo.<String>post("https://api.service.example/turbo_app/sms/code").tag(this);
        // tag(this) ties the request to this activity as its OkGo tag; the callback is built with
        // 0 here and with 1 in resetPassword.
        myPostRequest.params(params).execute(new ResponseCallback(LoginForgetActivity.this, this,0));

    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard on every click, before either branch runs.
        ActivityUtil.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.activity_login_forget_getsms: {
                String phone = TextUtil.getText(activity_login_forget_phone);
                String toast = "";
                if (StringUtil.isEmpty(phone)) {
                    toast = "请输入11位手机号";
                } else {
                    // Eleven digits, starting with 1 and then a digit from 3 to 9: "13812345678"
                    // passes, "12812345678" fails on the second digit, and a 10-digit number fails
                    // on length.
                    String str_reg2 = "^1[3-9]\\d{9}$";
                    Pattern pattern2 = Pattern.compile(str_reg2);
                    Matcher match2 = pattern2.matcher(phone);
                    boolean ismobile = match2.matches();
                    if (!ismobile) {
                        toast = "请输入正确手机号";
                    } else {
                        getSmsCode(phone);
                        // The early return skips the toast below, so a toast appears only when an
                        // error message was chosen.
                        return;
                    }
                }
                ToastUtil.show(toast);

            }
            break;
            case R.id.activity_login_forget_next: {
                //字母数字组合 6-20位

                String phone = TextUtil.getText(activity_login_forget_phone);
                String sms_code = TextUtil.getText(activity_login_forget_sms);
                String password = TextUtil.getText(activity_login_forget_password);
                String reinputpassword = TextUtil.getText(activity_login_forget_password_again);
                String toast = "";
                // Checks run in a fixed order and only the first failure is reported: empty phone,
                // empty code, empty password, password pattern, empty re-entry, then mismatch.
                if (StringUtil.isEmpty(phone)) {
                    toast = "请输入11位手机号";
                } else if (StringUtil.isEmpty(sms_code)) {
                    toast = "请输入验证码";
                } else if (StringUtil.isEmpty(password)) {
                    toast = "请输入密码";
                } else {
                    // From 6 to 20 characters, letters and digits only, with at least one of each
                    // enforced by the two lookaheads: "abc123" passes, "abcdef" fails for lacking
                    // a digit, "abc_12" fails on the underscore.
                    String str_reg = "^(?=.*\\d)(?=.*[a-zA-Z])[A-Za-z\\d]{6,20}$";
                    Pattern pattern = Pattern.compile(str_reg);
                    Matcher match = pattern.matcher(password);
                    boolean isPass = match.matches();
                    if (!isPass) {
                        toast = "请输入6-20位新密码，包含数字字母";
                    } else if (StringUtil.isEmpty(reinputpassword)) {
                        toast = "请再次输入密码";
                    } else if (!reinputpassword.equals(password)) {
                        toast = "与新密码不一致，请确认新密码\n并重新输入";
                    } else {
                        // repeatPassword is sent as well; at this point it is equal to password.
                        resetPassword(phone, sms_code, password, reinputpassword);
                        return;
                    }
                }

                ToastUtil.show(toast);

            }
            break;
            default:
                break;
        }
    }

    //重置密码
    private void resetPassword(String mobile, String code, String password, String repeatPassword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("repeatPassword", repeatPassword);

        // Only the parameter names are logged, so the code and password values do not reach the
        // log, unlike getSmsCode, which logs the whole map.
        LogUtil.log("上传数据" + params.keySet());
        PostRequest<String> myPostRequest = OkGo.<String>post("https://api.service.example/turbo_app/change_password").tag(this);
        myPostRequest.params(params).execute(new ResponseCallback(LoginForgetActivity.this, this,1));
    }


}
