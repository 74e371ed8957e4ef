/*
 * Supplies the activity_login_sms layout to BaseActivity; view setup, data loading and onClick are
 * all empty, so the screen does nothing further.
 */
package com.dallara.ui.login;

import android.view.View;

import com.dallara.R;
import com.dallara.BaseActivity;

public class LoginSmsActivity extends BaseActivity implements View.OnClickListener{


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_login_sms;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}
