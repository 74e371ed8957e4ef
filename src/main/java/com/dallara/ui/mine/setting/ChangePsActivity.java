/*
 * Sets or changes the login password. initView reads the is_empty_password extra; when it is true,
 * the old-password row is hidden and the labels switch to first-time wording, and later the same
 * flag skips the old-password check and leaves old_password out of the request. onClick validates
 * the inputs in order and posts to the password endpoint, passing the reply to
 * PageResponseCallback with codes 0 and 4.
 */
package com.dallara.ui.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.TextUtil;
import com.dallara.BaseActivity;
import com.dallara.R;
import util.UserPrefs;
import util.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import util.ActivityUtil;

import app.mine.PageResponseCallback;

import toast.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import log.LogUtil;

/**
 * 修改密码
 */

public class ChangePsActivity extends BaseActivity implements View.OnClickListener {
    private EditText activity_change_ps_old, activity_change_ps_new, activity_change_ps_new_again;

    /**
     * Read once in initView and false when the extra is absent, so by default the screen is in
     * change mode and needs the old password.
     */
    private boolean is_empty_password;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_change_ps;
    }

    @Override
    public void initView() {
        setTitle("修改密码");

        Button next = findViewById(R.id.activity_change_ps_next);

        next.setOnClickListener(this);


        LinearLayout activity_change_ps_old_Ll = findViewById(R.id.activity_change_ps_old_Ll);

        TextView activity_change_ps_new_title = findViewById(R.id.activity_change_ps_new_title);

        TextView activity_change_ps_new_again_title = findViewById(R.id.activity_change_ps_new_again_title);

        activity_change_ps_old = findViewById(R.id.activity_change_ps_old);

        activity_change_ps_new = findViewById(R.id.activity_change_ps_new);

        activity_change_ps_new_again = findViewById(R.id.activity_change_ps_new_again);

        //是否尚未设置密码
        is_empty_password = getIntent().getBooleanExtra("is_empty_password", false);

        if (is_empty_password) {
            activity_change_ps_old_Ll.setVisibility(View.GONE);
            activity_change_ps_new.setHint("请输入密码(6-20位，包含数字字母)");
            activity_change_ps_new_again.setHint("请再次输入密码");
            next.setText("保存");
            activity_change_ps_new_title.setText("密码");
            activity_change_ps_new_again_title.setText("确认密码");
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.activity_change_ps_next) {


            // The keyboard is hidden before any checks, so a toast from a failed check is not
            // covered by it.
            ActivityUtil.hideKeyboard(this);

            String old = TextUtil.getText(activity_change_ps_old);

            String newPs = TextUtil.getText(activity_change_ps_new);

            String again = TextUtil.getText(activity_change_ps_new_again);

            //尚未设置密码时不需要旧密码
            if (!is_empty_password) {

                if (StringUtil.isEmpty(old)) {
                    ToastUtil.show("请输入旧密码");
                    return;
                }
            }

            if (StringUtil.isEmpty(newPs)) {
                ToastUtil.show("请设置登录密码");
                return;
            }

            // 6 to 20 characters, only letters and digits, with at least one of each: abc123
            // passes, abcdef fails for lacking a digit, abc_123 fails for the underscore.
            String regex = "^(?=.*\\d)(?=.*[a-zA-Z])[A-Za-z\\d]{6,20}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(newPs);
            if (!matcher.matches()) {
                ToastUtil.show("您输入的密码不符合规则");
                return;
            }

            // Only the new password is tested against the rule; the repeat just has to equal it,
            // and a matching repeat therefore meets the rule too.
            if (StringUtil.isEmpty(again)) {
                ToastUtil.show("请再次输入密码");
                return;
            }

            if (!again.equals(newPs)) {
                ToastUtil.show("两次密码不一致");
                return;
            }

            getPsChange(old, newPs, again);

        }

    }

    /**
     * 修改密码
     */
    private void getPsChange(String old, String newPs, String again) {

        HashMap<String, String> params = new HashMap<>();
        // In first-time mode the old field is hidden and whatever it holds is not sent.
        if (!is_empty_password){
            params.put("old_password", old);
        }
        params.put("new_password", newPs);
        // The repeat is sent as well, even though it was already checked equal to the new
        // password.
        params.put("repeat_new_password", again);

        HttpHeaders headers = new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));

        LogUtil.log("上传数据" + params.keySet());

        OkGo.<String>post("https://api.service.example/app/my/password")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new PageResponseCallback(this, this, 0, 4));
    }


}
