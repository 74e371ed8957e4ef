/*
 * Shows a login screen that switches between an account-and-password form and a phone-and-SMS-code
 * form, with an agreement checkbox and tappable agreement links. initView finds the views and
 * registers the activity as the click listener and as the text watcher on all four inputs. onClick
 * then routes every tap by view id, and onTextChanged keeps each field's clear icon in step with
 * its text. The login mode and the checkbox state live in two boolean fields that only onClick
 * flips, and the next and forgot-password taps are handled as no-ops, so this screen sends no
 * request.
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

import util.TextUtil;
import com.dallara.R;
import com.dallara.BaseActivity;

import app.privacy.AgreementLinkSpan;

import util.ActivityUtil;

public class LoginAccountActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private LinearLayout login_sms_code_ll, login_account_ll, login_phone_ll, login_account_password_ll;
    private EditText login_sms_code, login_account_password, login_account, login_phone;
    private ImageView login_sms_clear, login_account_password_clear, login_account_clear, login_phone_clear;
    /**
     * false shows the account and password rows, true shows the phone and SMS-code rows; only the
     * switch button inverts it.
     */
    private boolean is_login_style; //默认密码登录
    private boolean is_pravite_check = false; //默认不通过
    private ImageView pravite_check; //选中
    /**
     * The link spans in initView use fixed character offsets into this exact text, so editing the
     * wording means recomputing them.
     */
    private String paivacy_policy = "我已阅读并同意《平台服务协议》与《隐私政策》";
    private TextView login_change_style; //切换登陆方式
    private ActivityResultLauncher<Intent> launcher; //启动一个Activity

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_login_account;
    }

    @Override
    public void initView() {
        View decorView = getWindow().getDecorView();
        // OR-ing the flag turns on dark status-bar icons while keeping every other system UI flag
        // already set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //状态栏使用深色图标
        login_change_style = (TextView) findViewById(R.id.activity_login_change_style);
        login_change_style.setOnClickListener(this);
        findViewById(R.id.activity_login_next).setOnClickListener(this);
        findViewById(R.id.activity_login_password_forget).setOnClickListener(this);
        findViewById(R.id.activity_login_account_back).setOnClickListener(this);

        login_sms_code_ll = (LinearLayout) findViewById(R.id.activity_login_sms_code_ll);
        login_account_password_ll = (LinearLayout) findViewById(R.id.activity_login_account_password_ll);

        login_account_ll = (LinearLayout) findViewById(R.id.activity_login_account_ll);
        login_phone_ll = (LinearLayout) findViewById(R.id.activity_login_phone_ll);


        login_sms_code = (EditText) findViewById(R.id.activity_login_sms_code);
        login_account_password = (EditText) findViewById(R.id.activity_login_account_password);
        login_account = (EditText) findViewById(R.id.activity_login_account);
        login_phone = (EditText) findViewById(R.id.activity_login_phone);


        login_sms_clear = (ImageView) findViewById(R.id.activity_login_sms_clear);
        login_account_password_clear = (ImageView) findViewById(R.id.activity_login_account_password_clear);
        login_account_clear = (ImageView) findViewById(R.id.activity_login_account_clear);
        login_phone_clear = (ImageView) findViewById(R.id.activity_login_phone_clear);

        // One shared watcher on all four inputs means a change in any field reruns the full
        // clear-icon pass in onTextChanged.
        login_sms_code.addTextChangedListener(this);
        login_account_password.addTextChangedListener(this);
        login_account.addTextChangedListener(this);
        login_phone.addTextChangedListener(this);

        // The clear icons route through onClick like the buttons and are told apart there only by
        // view id.
        login_sms_clear.setOnClickListener(this);
        login_account_password_clear.setOnClickListener(this);
        login_phone_clear.setOnClickListener(this);
        login_account_clear.setOnClickListener(this);

        TextView _paivcy_policy = (TextView) findViewById(R.id.activity_login_pravite_content);


        pravite_check = (ImageView) findViewById(R.id.activity_login_pravite_check);
        pravite_check.setOnClickListener(this);
        SpannableString _spannableString = new SpannableString(paivacy_policy);
        // Offsets are character indices: 7 to 15 covers the eight characters of the first
        // bracketed title, brackets included, and 16 to 22 covers the six of the second, ending at
        // the text's length of 22; the index 15 in between stays plain.
        _spannableString.setSpan(new AgreementLinkSpan(this, 1), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        _spannableString.setSpan(new AgreementLinkSpan(this, 0), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        _paivcy_policy.setText(_spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        _paivcy_policy.setHighlightColor(Color.TRANSPARENT);  //设置点击后的颜色为透明
        _paivcy_policy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void initData() {


    }

    @Override
    public void onClick(View view) {
        // Runs before any branch, so every tap handled here, even a clear icon, dismisses the
        // keyboard.
        ActivityUtil.hideKeyboard(this);
        if (view.getId() == R.id.activity_login_change_style) {

            // The flag is flipped first, so the branch below reads the mode being switched to, not
            // the one being left.
            is_login_style = !is_login_style;
            // _animation1 slides a view up from one of its own heights below into place and
            // _animation2 slides it from place up by one height; each instance is started on two
            // views at once, and both last 500 ms.
            TranslateAnimation _animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f);
            TranslateAnimation _animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            _animation1.setDuration(500);
            _animation2.setDuration(500);
            if (is_login_style) {

                // The label names the other mode, the one a further tap would switch to.
                login_change_style.setText("密码登录");

                login_phone_ll.startAnimation(_animation1);
                // Visibility is set right after startAnimation; INVISIBLE, unlike GONE, keeps the
                // row's layout space.
                login_phone_ll.setVisibility(View.VISIBLE);

                login_account_ll.startAnimation(_animation2);
                login_account_ll.setVisibility(View.INVISIBLE);

                login_sms_code_ll.startAnimation(_animation1);
                login_sms_code_ll.setVisibility(View.VISIBLE);

                login_account_password_ll.startAnimation(_animation2);
                login_account_password_ll.setVisibility(View.INVISIBLE);

            } else { //密码登录


                login_change_style.setText("验证码登录");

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
            // The icon is swapped on every toggle so the drawn state always matches
            // is_pravite_check.
            is_pravite_check = !is_pravite_check;
            if (is_pravite_check) {
                pravite_check.setImageResource(R.drawable.ic_checked);
            } else {
                pravite_check.setImageResource(R.drawable.ic_uncheck);
            }
        } else if (view.getId() == R.id.activity_login_account_back) {

            finish();

        } else if (view.getId() == R.id.activity_login_next || view.getId() == R.id.activity_login_password_forget) {
            //下一步与忘记密码在此页面不做处理
        } else if (view.getId() == R.id.activity_login_sms_clear) {
            // Setting empty text fires onTextChanged, which then hides this clear icon.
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
        // The changed text s is ignored; all four fields are reread so one pass sets every icon,
        // whichever field changed.
        String _login_sms_code = TextUtil.getText(login_sms_code); //验证码
        String _login_phone = TextUtil.getText(login_phone); //手机号
        String _login_account = TextUtil.getText(login_account); //账号
        String _login_account_password = TextUtil.getText(login_account_password); //密码
        // Each icon shows only while its field is non-empty, so a cleared field hides its own
        // icon.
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
}
