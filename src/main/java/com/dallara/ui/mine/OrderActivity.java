/*
 * Supplies the activity_order layout to BaseActivity; initView and initData are empty, so no views
 * or data are set up.
 */
package com.dallara.ui.mine;

import com.dallara.R;
import com.dallara.BaseActivity;

public class OrderActivity extends BaseActivity {

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
