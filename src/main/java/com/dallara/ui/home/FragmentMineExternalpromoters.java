/*
 * Builds an account screen with settings and message buttons, order shortcut buttons, a sign
 * button and a three-column grid of service cells. initView wires all click handlers, fills the
 * grid and shows a loading state over the swipe layout. initData runs on pull-to-refresh and on
 * each LoginStateEvent from EventBus. It sends one user-info request with the stored token and
 * hands the response to PageResponseCallback together with this fragment. Most clicks open
 * TurboWebActivity with a page address in the web_url extra; the customer-service cell first asks
 * for permissions. EventBus registration made in initView is undone in onDestroy.
 */
package com.dallara.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dallara.R;
import com.dallara.bean.MineGridBean;
import com.dallara.BaseFragment;
import com.dallara.ui.mine.MessageActivity;
import com.dallara.ui.mine.setting.SettingActivity;
import com.dallara.ui.product.TurboWebActivity;
import util.UserPrefs;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;

import app.mine.PageResponseCallback;

import adapters.MineGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.status.StatusLayoutManager;

import app.dialog.GridDividerDecoration;
import app.dialog.StyleConfig;

import app.privacy.PermissionExplainDialog;

import event.LoginStateEvent;

import log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FragmentMineExternalpromoters extends BaseFragment implements View.OnClickListener {

    /**
     * These views are public, so any class holding this fragment can reach them, such as the
     * PageResponseCallback it passes itself to; nothing in this class writes text into them.
     */
    public TextView fragment_mine_external_promoters_name;
    public TextView fragment_mine_message_num;

    /**
     * This is assigned from setLoading at the end of initView, so it is null until initView has
     * run.
     */
    public StatusLayoutManager statusLayoutManager;
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_mine_external_promoters;
    }

    @Override
    public void initView(View mCurrentView) {
        // This registration is paired with the unregister call in onDestroy, and it is what lets
        // onMessageEvent receive login events.
        EventBus.getDefault().register(this);
        mCurrentView.findViewById(R.id.fragment_mine_external_promoters_setting).setOnClickListener(this);
        mCurrentView.findViewById(R.id.fragment_mine_external_promoters_message).setOnClickListener(this);
        fragment_mine_external_promoters_name = mCurrentView.findViewById(R.id.fragment_mine_external_promoters_name);

        mCurrentView.findViewById(R.id.fragment_mine_external_promoters_order_effective).setOnClickListener(this);
        mCurrentView.findViewById(R.id.fragment_mine_external_promoters_order_pay).setOnClickListener(this);
        mCurrentView.findViewById(R.id.fragment_mine_external_promoters_order_renewal).setOnClickListener(this);
        mCurrentView.findViewById(R.id.fragment_mine_external_promoters_order_norenewal).setOnClickListener(this);
        mCurrentView.findViewById(R.id.fragment_mine_external_promoters_order_all).setOnClickListener(this);
        mCurrentView.findViewById(R.id.fragment_mine_external_promoters_sign).setOnClickListener(this);
        fragment_mine_message_num = mCurrentView.findViewById(R.id.fragment_mine_message_num);

        RecyclerView mRecyclerView = mCurrentView.findViewById(R.id.fragment_mine_external_promoters_mRecyclerView);
        // There are three columns, so the four cells below take two rows: three cells, then one.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        //设置格子间距
        StyleConfig styleConfig = new StyleConfig();
        // StyleConfig only carries the values here. Each one is copied field by field into the
        // decoration, so later edits to styleConfig would not reach the decoration.
        styleConfig.borderColor = Color.parseColor("#E9EDF6");
        styleConfig.verticalSpacing = 2;
        styleConfig.horizontalSpacing = 2;
        styleConfig.includeEdge = true;
        GridDividerDecoration gridDividerDecoration = new GridDividerDecoration();
        gridDividerDecoration.borderColor = styleConfig.borderColor;
        gridDividerDecoration.horizontalSpacing = styleConfig.horizontalSpacing;
        gridDividerDecoration.verticalSpacing = styleConfig.verticalSpacing;
        gridDividerDecoration.includeEdge = styleConfig.includeEdge;
        gridDividerDecoration.paint = new Paint();
        // This reads borderColor, so it must stay after the assignment from styleConfig above.
        gridDividerDecoration.paint.setColor(gridDividerDecoration.borderColor);
        gridDividerDecoration.paint.setStyle(Paint.Style.STROKE); // 设置样式为描边
        mRecyclerView.addItemDecoration(gridDividerDecoration);
        ArrayList<MineGridBean> beans = new ArrayList<>();
        // The third argument is the cell id that the click listener tests; here the ids run from 0
        // to 3 in display order.
        MineGridBean mineGridBean = new MineGridBean("我的客服", R.mipmap.fragment_mine_service, 0);
        beans.add(mineGridBean);
        mineGridBean = new MineGridBean("收藏", R.mipmap.fragment_mine_collect, 1);
        beans.add(mineGridBean);
        mineGridBean = new MineGridBean("订单搜索", R.mipmap.fragment_mine_order, 2);
        beans.add(mineGridBean);
        mineGridBean = new MineGridBean("线下订单", R.mipmap.fragment_mine_order_xianxia, 3);
        beans.add(mineGridBean);
        MineGridAdapter mAdapter = new MineGridAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(beans);
        // Only the cell with id 0 reacts, and taps on the other three do nothing in this fragment.
        // The test uses the id rather than the position, so reordering the list keeps this
        // behaviour.
        mAdapter.itemClickListener = position -> {
            // 我的客服
            if (mAdapter.getData().get(position).getId() == 0) {
                openKefu();
            }
        };
        mSwipeRefreshLayout = mCurrentView.findViewById(R.id.fragment_mine_external_promoters_SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorTheme);
        // execute in getUserInfo returns without waiting for the response, so the spinner is
        // hidden as soon as the request is queued, not when data arrives.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            initData();
            mSwipeRefreshLayout.setRefreshing(false);
        });
        // The loading state is shown over the swipe layout right after the views are wired.
        statusLayoutManager = setLoading(mSwipeRefreshLayout);
        statusLayoutManager.showLoading();
    }

    /**
     * Shows the explanation dialog before the system prompt and dismisses it in the result
     * callback, whatever the answer; once all or some permissions are granted it opens the
     * customer-service page as the web page's customer-service call does.
     */
    private void openKefu() {
        String[] permissions_kefu = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        Dialog permissionfirstExplainDialog = new PermissionExplainDialog(getActivity(), 2);
        permissionfirstExplainDialog.show();
        XXPermissions.with(getActivity())
                .permission(permissions_kefu)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        permissionfirstExplainDialog.dismiss();
                        // This uses the same web_url extra key that onClick uses for its pages.
                        startActivity(new Intent(getActivity(), TurboWebActivity.class).putExtra("web_url", "https://app.example/cnoo-search"));
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        permissionfirstExplainDialog.dismiss();
                    }
                });
    }

    /**
     * This only starts the user-info fetch; any result arrives later through the callback.
     */
    @Override
    public void initData() {
        getUserInfo();
    }

    private void getUserInfo() {
        // The parameter map stays empty, so the request carries only the Token header, and the log
        // line records that empty map.
        HashMap hashMap = new HashMap();
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Token", UserPrefs.getToken(getActivity()));
        LogUtil.log("上传数据" + hashMap);
        // The tag is this fragment, which is the key OkGo uses to find or cancel requests by tag.
        final GetRequest getRequest = OkGo.<String>get("https://api.app.example/turbo_app/user/info")
                .tag(this)
                .headers(httpHeaders)
                .params(hashMap);
        // The callback gets this fragment and the activity. Its last argument is 0 here, while
        // FragmentMineMange passes 1 to the same callback.
        getRequest.execute(new PageResponseCallback(FragmentMineExternalpromoters.this, getActivity(), 1, 0));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(@NonNull View view) {
        // One intent is shared by every branch that falls through to the startActivity call at the
        // end.
        Intent intent = new Intent();
        if (view.getId() == R.id.fragment_mine_external_promoters_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
            // Settings builds its own intent and returns at once, so the shared intent is never
            // started for it.
            return;
        } else if (view.getId() == R.id.fragment_mine_external_promoters_message) {
            intent.setClass(getActivity(), MessageActivity.class);
        } else if (view.getId() == R.id.fragment_mine_external_promoters_sign) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://h5.app.example/apply-online");
        } else if (view.getId() == R.id.fragment_mine_external_promoters_order_all) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            // The order buttons differ only in the activeType value they pass: effective 0, all 1,
            // pay 2 and renewal 3. The no-renewal button opens a separate page.
            intent.putExtra("web_url", "https://h5.app.example/app-order?activeType=1");
        } else if (view.getId() == R.id.fragment_mine_external_promoters_order_effective) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://h5.app.example/app-order?activeType=0");
        } else if (view.getId() == R.id.fragment_mine_external_promoters_order_pay) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://h5.app.example/app-order?activeType=2");
        } else if (view.getId() == R.id.fragment_mine_external_promoters_order_renewal) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://h5.app.example/app-order?activeType=3");
        } else if (view.getId() == R.id.fragment_mine_external_promoters_order_norenewal) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://h5.app.example/app-nobg-renewal");
        } else {
            // Ids that match no branch return here, so startActivity never runs with an intent
            // that has no target class.
            return;
        }
        startActivity(intent);
    }

    /**
     * This is delivered on the main thread. Every LoginStateEvent posted while the fragment is
     * registered refetches user info; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStateEvent event) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call the fragment receives no further login events.
        EventBus.getDefault().unregister(this);
    }


}
