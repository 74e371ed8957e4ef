/*
 * Drives the main login screen: the user picks password or SMS-code login, fills the fields, ticks
 * the agreement box and taps next, and onClick checks the input and fires one of three POST
 * requests. initView wires all views to this activity as click listener and text watcher, and
 * onClick routes by view id. is_login_style picks which rows are shown, whether the SMS send and
 * forgot-password controls act, and which request the next button builds. getSmsCode, getSmsLogin
 * and getPsLogin each build a form map, log a copy and hand the result to a LoginCallback, which
 * gets the activity twice and a different int per request.
 */
package com.dallara.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import cn.jpush.android.api.JPushInterface;

import util.TextUtil;
import com.dallara.R;
import com.dallara.BaseActivity;
import com.lzy.okgo.OkGo;

import callback.LoginCallback;

import app.privacy.AgreementLinkSpan;

import util.ActivityUtil;

import toast.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import log.LogUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private LinearLayout login_sms_code_ll, login_account_ll, login_phone_ll, login_account_password_ll;
    private EditText login_sms_code, login_account_password, login_account, login_phone;
    private ImageView login_sms_clear, login_account_password_clear, login_account_clear, login_phone_clear;
    /**
     * false means password mode and true SMS mode; onClick flips it on the switch tap, and the SMS
     * send and next branches read it to pick their path.
     */
    private boolean is_login_style; //默认密码登录
    private boolean is_pravite_check = false; //默认不通过
    private ImageView pravite_check; //选中
    private String paivacy_policy = "我已阅读并同意《平台服务协议》与《隐私政策》";
    private TextView login_change_style, activity_login_password_forget; //切换登陆方式
    private ActivityResultLauncher<Intent> launcher; //启动一个Activity
    public TextView activity_login_sms_send;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        View decorView = getWindow().getDecorView();
        // Clearing the light-status-bar bit with AND-NOT gives light icons, which suit the dark
        // bar colour set on the next line.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //状态栏使用浅色图标
        ActivityUtil.setStatusBarColor(this, Color.parseColor("#0C233C"));
        login_change_style = (TextView) findViewById(R.id.activity_login_change_style);
        login_change_style.setOnClickListener(this);
        findViewById(R.id.activity_login_next).setOnClickListener(this);
        activity_login_password_forget = (TextView) findViewById(R.id.activity_login_password_forget);
        activity_login_password_forget.setOnClickListener(this);
        findViewById(R.id.activity_login_account_back).setOnClickListener(this);

        login_sms_code_ll = (LinearLayout) findViewById(R.id.activity_login_sms_code_ll);
        login_account_password_ll = (LinearLayout) findViewById(R.id.activity_login_account_password_ll);

        login_account_ll = (LinearLayout) findViewById(R.id.activity_login_account_ll);
        login_phone_ll = (LinearLayout) findViewById(R.id.activity_login_phone_ll);

        activity_login_sms_send = (TextView) findViewById(R.id.activity_login_sms_send);
        activity_login_sms_send.setOnClickListener(this);


        login_sms_code = (EditText) findViewById(R.id.activity_login_sms_code);
        login_account_password = (EditText) findViewById(R.id.activity_login_account_password);
        login_account = (EditText) findViewById(R.id.activity_login_account);
        login_phone = (EditText) findViewById(R.id.activity_login_phone);


        login_sms_clear = (ImageView) findViewById(R.id.activity_login_sms_clear);
        login_account_password_clear = (ImageView) findViewById(R.id.activity_login_account_password_clear);
        login_account_clear = (ImageView) findViewById(R.id.activity_login_account_clear);
        login_phone_clear = (ImageView) findViewById(R.id.activity_login_phone_clear);

        // The same watcher on all four inputs makes any edit rerun the whole clear-icon pass.
        login_sms_code.addTextChangedListener(this);
        login_account_password.addTextChangedListener(this);
        login_account.addTextChangedListener(this);
        login_phone.addTextChangedListener(this);

        login_sms_clear.setOnClickListener(this);
        login_account_password_clear.setOnClickListener(this);
        login_phone_clear.setOnClickListener(this);
        login_account_clear.setOnClickListener(this);

        TextView _paivcy_policy = (TextView) findViewById(R.id.activity_login_pravite_content);
        pravite_check = (ImageView) findViewById(R.id.activity_login_pravite_check);
        pravite_check.setOnClickListener(this);
        SpannableString _spannableString = new SpannableString(paivacy_policy);
        // Character indices 7 to 15 span the first bracketed agreement title with its brackets and
        // 16 to 22 the second, ending at the text's length of 22; each span gets a different int.
        _spannableString.setSpan(new AgreementLinkSpan(this,1), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        _spannableString.setSpan(new AgreementLinkSpan(this,0), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        _paivcy_policy.setText(_spannableString);
        _paivcy_policy.setHighlightColor(Color.TRANSPARENT);  //设置点击后的颜色为透明
        // LinkMovementMethod is what lets the TextView deliver taps to the two clickable spans.
        _paivcy_policy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Called before routing, so any handled tap, including a clear icon, closes the soft
        // keyboard.
        ActivityUtil.hideKeyboard(this);
        if (view.getId() == R.id.activity_login_change_style) {

            is_login_style = !is_login_style;
            // Built once per tap: _animation1 moves a row from one of its heights below up into
            // place and _animation2 moves it from place one height up; each runs 500 ms on two
            // rows.
            TranslateAnimation _animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f);
            TranslateAnimation _animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            _animation1.setDuration(500);
            _animation2.setDuration(500);
            if (is_login_style) {
                login_change_style.setText("密码登录");
                // Forgot-password is hidden in SMS mode and shown again in password mode at the
                // matching line below.
                activity_login_password_forget.setVisibility(View.INVISIBLE);
                login_phone_ll.startAnimation(_animation1);
                // Visibility changes right after startAnimation; INVISIBLE keeps the row's layout
                // space.
                login_phone_ll.setVisibility(View.VISIBLE);

                login_account_ll.startAnimation(_animation2);
                login_account_ll.setVisibility(View.INVISIBLE);

                login_sms_code_ll.startAnimation(_animation1);
                login_sms_code_ll.setVisibility(View.VISIBLE);

                login_account_password_ll.startAnimation(_animation2);
                login_account_password_ll.setVisibility(View.INVISIBLE);

            } else {


                login_change_style.setText("验证码登录");
                activity_login_password_forget.setVisibility(View.VISIBLE);
                login_account_ll.startAnimation(_animation1);
                login_account_ll.setVisibility(View.VISIBLE);

                login_phone_ll.startAnimation(_animation2);
                login_phone_ll.setVisibility(View.INVISIBLE);

                login_account_password_ll.startAnimation(_animation1);
                login_account_password_ll.setVisibility(View.VISIBLE);

                login_sms_code_ll.startAnimation(_animation2);
                login_sms_code_ll.setVisibility(View.INVISIBLE);
            }
        } else if (view.getId() == R.id.activity_login_pravite_check) {
            is_pravite_check = !is_pravite_check;
            if (is_pravite_check) {
                pravite_check.setImageResource(R.drawable.ic_checked);
            } else {
                pravite_check.setImageResource(R.drawable.ic_uncheck);
            }
        } else if (view.getId() == R.id.activity_login_account_back) {
            finish();
        } else if (view.getId() == R.id.activity_login_sms_send) {
            // In password mode the send-code tap is ignored.
            if (!is_login_style){
                return;
            }
            String _accout = TextUtil.getText(login_phone);
            if (util.StringUtil.isEmpty(_accout)) {
                ToastUtil.show("请输入11位手机号");
                return;
            }
            // Needs exactly 11 digits: a leading 1, then 3 to 9, then nine more; "13812345678"
            // passes, "12812345678" fails at its second digit, and the 10-digit "1381234567" fails
            // on length.
            Pattern _patternPhone = Pattern.compile("^1[3-9]\\d{9}$");
            Matcher _matcherPhone = _patternPhone.matcher(_accout);
            if (!_matcherPhone.matches()) {
                ToastUtil.show("请输入正确手机号");
                return;
            }
            // Reached only in SMS mode with a number that passed both checks above.
            getSmsCode(_accout);
        } else if (view.getId() == R.id.activity_login_next) {

            // Checks run in order and stop at the first failure: phone, code, then the agreement
            // box, so field prompts come before the agreement prompt.
            if (is_login_style) { //短信登陆
                String _account = TextUtil.getText(login_phone); //账号
                String _sms_code = TextUtil.getText(login_sms_code); //验证码
                if (util.StringUtil.isEmpty(_account)) {
                    ToastUtil.show("请输入11位手机号");
                    return;
                }

                if (util.StringUtil.isEmpty(_sms_code)) {
                    ToastUtil.show("请输入短信验证码");
                    return;
                }
                if (!is_pravite_check) {
                    ToastUtil.show("请您先阅读并同意下方服务协议与隐私政策");
                    return;
                }
                // Here the phone is only tested for emptiness; the pattern check sits in the SMS
                // send branch alone.
                getSmsLogin(_account, _sms_code);
            } else { //密码登录
                String _account = TextUtil.getText(login_account); //账号
                String _password = TextUtil.getText(login_account_password); //密码
                if (util.StringUtil.isEmpty(_account)) {
                    ToastUtil.show("请输入账号");
                    return;
                }
                if (util.StringUtil.isEmpty(_password)) {
                    ToastUtil.show("请输入密码");
                    return;
                }
                // A five-character password stops here; nothing in this branch checks an upper
                // length bound.
                if (_password.length() < 6) {
                    ToastUtil.show("请输入6-20位密码");
                    return;
                }
                // The agreement check comes last, after the account and password pass their own
                // checks.
                if (!is_pravite_check) {
                    ToastUtil.show("请您先阅读并同意下方服务协议与隐私政策");
                    return;
                }
                getPsLogin(_account, _password);
            }


        } else if (view.getId() == R.id.activity_login_password_forget) {
            // Starts LoginForgetActivity without finishing this one, so going back returns to this
            // screen.
            startActivity(new Intent(this, LoginForgetActivity.class));
        } else if (view.getId() == R.id.activity_login_sms_clear) {
            // Emptying the field fires onTextChanged, which hides its clear icon.
            login_sms_code.setText("");
        } else if (view.getId() == R.id.activity_login_account_password_clear) {
            login_account_password.setText("");
        } else if (view.getId() == R.id.activity_login_phone_clear) {
            login_phone.setText("");
        } else if (view.getId() == R.id.activity_login_account_clear) {
            login_account.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // s is not used; all four fields are reread so every icon is set in one pass whichever
        // field changed.
        String _login_sms_code = TextUtil.getText(login_sms_code); //验证码
        String _login_phone = TextUtil.getText(login_phone); //手机号
        String _login_account = TextUtil.getText(login_account); //账号
        String _login_account_password = TextUtil.getText(login_account_password); //密码
        // An icon is visible only while its field holds text.
        if (_login_phone.length() == 0) {
            login_phone_clear.setVisibility(View.INVISIBLE);
        } else {
            login_phone_clear.setVisibility(View.VISIBLE);
        }
        if (_login_sms_code.length() == 0) {
            login_sms_clear.setVisibility(View.INVISIBLE);
        } else {
            login_sms_clear.setVisibility(View.VISIBLE);
        }
        if (_login_account.length() == 0) {
            login_account_clear.setVisibility(View.INVISIBLE);
        } else {
            login_account_clear.setVisibility(View.VISIBLE);
        }
        if (_login_account_password.length() == 0) {
            login_account_password_clear.setVisibility(View.INVISIBLE);
        } else {
            login_account_password_clear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Sends only the mobile number; the call is tagged with the activity so OkGo can cancel it by
     * that tag, and the callback gets 0.
     */
    private void getSmsCode(String mobile) {
        HashMap<String, String> _params = TextUtil.mapOf("mobile", mobile);
        LogUtil.log("上传数据" + _params);
        OkGo.<String>post("https://api.example/app/sms/code")
                .tag(this)
                .params(_params)
                .execute(new LoginCallback(this, this, 0));

    }

    //使用账号名密码登陆
    private void getPsLogin(String mobile /*账号*/, String password /*密码*/) {
        // The server receives the real password; only the logging copy below masks it.
        HashMap<String, String> _params = new HashMap<String, String>();
        _params.put("mobile", mobile);
        _params.put("password", password);
        _params.put("device_type", "1");
        // Adds this device's JPush registration id alongside the credentials.
        _params.put("registration_id", JPushInterface.getRegistrationID(this));
        //日志中不输出密码
        HashMap<String, String> _logParams = new HashMap<String, String>(_params);
        _logParams.put("password", "******");
        LogUtil.log("上传数据" + _logParams);
        OkGo.<String>post("https://api.example/app/ps_login")
                .tag(this)
                .params(_params)
                .execute(new LoginCallback(this, this, 2));

    }

    //使用验证码登陆
    private void getSmsLogin(String mobile, String smsCode) {
        HashMap<String, String> _params = new HashMap<String, String>();
        _params.put("mobile", mobile);
        // Form keys differ from the password path: smsCode here, password there, with the same
        // mobile, device_type and registration_id.
        _params.put("smsCode", smsCode);
        _params.put("device_type", "1");
        _params.put("registration_id", JPushInterface.getRegistrationID(this));
        //日志中不输出验证码
        HashMap<String, String> _logParams = new HashMap<String, String>(_params);
        _logParams.put("smsCode", "******");
        LogUtil.log("上传数据" + _logParams);
        OkGo.<String>post("https://api.example/app/sms_login")
                .tag(this)
                .params(_params)
                .execute(new LoginCallback(this, this, 1));

    }


}
