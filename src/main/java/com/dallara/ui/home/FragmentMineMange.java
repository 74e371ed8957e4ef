/*
 * Builds a management account screen with settings and message buttons and a three-column grid of
 * order cells. initData fetches user info with the stored token and passes the response, with this
 * fragment, to PageResponseCallback. setMangeUI takes a user-info JSON object, sets the name,
 * keeps two flags and may append one more grid cell. Grid taps and pull-to-refresh are both handed
 * to MineGridHandler instances built with this fragment, and a LoginStateEvent triggers a reload.
 * EventBus registration from initView is undone in onDestroy.
 */
package com.dallara.ui.home;

import android.annotation.SuppressLint;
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
import util.UserPrefs;
import util.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;

import app.mine.MineGridHandler;
import app.mine.PageResponseCallback;

import adapters.MineGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.status.StatusLayoutManager;

import app.dialog.GridDividerDecoration;
import app.dialog.StyleConfig;

import event.LoginStateEvent;

import log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FragmentMineMange extends BaseFragment implements View.OnClickListener {

    /**
     * This field is private, unlike the message count view, so within this class only setMangeUI
     * writes the name.
     */
    private TextView fragment_mine_mange_name;
    public TextView fragment_mine_message_num;

    public StatusLayoutManager statusLayoutManager;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The adapter is kept as a field so that setMangeUI can append to the grid after a response
     * arrives.
     */
    public MineGridAdapter mAdapter;

    /**
     * Stays false until a reload (login event or pull); the extra cell is added by whichever load
     * finds it missing from the grid.
     */
    public boolean isrefresh = false;
    /**
     * Each setMangeUI call overwrites this from the response, and optBoolean gives false when the
     * key is absent.
     */
    public boolean is_supper_admin = false;
    /**
     * This holds the value from the last response, and optInt gives 0 when the key is absent. Only
     * the value 1 leads to the extra grid cell.
     */
    private int enable_correct = 0;

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_mine_mange;
    }

    @Override
    public void initView(@NonNull View mCurrentView) {
        EventBus.getDefault().register(this);
        mCurrentView.findViewById(R.id.fragment_mine_mange_setting).setOnClickListener(this);
        mCurrentView.findViewById(R.id.fragment_mine_mange_message).setOnClickListener(this);
        fragment_mine_mange_name = mCurrentView.findViewById(R.id.fragment_mine_mange_name);
        fragment_mine_message_num = mCurrentView.findViewById(R.id.fragment_mine_message_num);

        RecyclerView mRecyclerView = mCurrentView.findViewById(R.id.fragment_mine_mange_mRecyclerView);
        // The four starting cells fill two rows as three and one. With the extra cell there are
        // five, laid out as three and two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        //设置格子间距
        StyleConfig styleConfig = new StyleConfig();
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
        gridDividerDecoration.paint.setColor(gridDividerDecoration.borderColor);
        gridDividerDecoration.paint.setStyle(Paint.Style.STROKE); // 设置样式为描边
        mRecyclerView.addItemDecoration(gridDividerDecoration);
        ArrayList<MineGridBean> beans = new ArrayList<>();
        // The ids here are 0 to 3, and setMangeUI uses id 4 for the cell it may add.
        MineGridBean mineGridBean = new MineGridBean("有效订单", R.mipmap.fragment_mine_mange_order_effective, 0);
        beans.add(mineGridBean);
        mineGridBean = new MineGridBean("线下订单", R.mipmap.fragment_mine_mange_order_offline, 1);
        beans.add(mineGridBean);
        mineGridBean = new MineGridBean("续保/续费", R.mipmap.fragment_mine_mange_order_renewal, 2);
        beans.add(mineGridBean);
        mineGridBean = new MineGridBean("非青禾续保订单", R.mipmap.fragment_mine_mange_order_no_renewal, 3);
        beans.add(mineGridBean);
        mAdapter = new MineGridAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(beans);
        // Two separate MineGridHandler instances are built from this fragment, one for grid taps
        // and one for pull-to-refresh.
        mAdapter.itemClickListener = new MineGridHandler(this);
        mSwipeRefreshLayout = mCurrentView.findViewById(R.id.fragment_mine_mange_SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorTheme);
        mSwipeRefreshLayout.setOnRefreshListener(new MineGridHandler(this));
        statusLayoutManager = setLoading(mSwipeRefreshLayout);
        statusLayoutManager.showLoading();
    }

    @Override
    public void initData() {
        getUserInfo();
    }

    private void getUserInfo() {
        HashMap hashMap = new HashMap();
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Token", UserPrefs.getToken(getActivity()));
        LogUtil.log("上传数据" + hashMap);
        final GetRequest getRequest = OkGo.<String>get("https://api.app.example/turbo_app/user/info")
                .tag(this)
                .headers(httpHeaders)
                .params(hashMap);
        // The last argument is 1 here, where FragmentMineExternalpromoters passes 0 to the same
        // callback.
        getRequest.execute(new PageResponseCallback(FragmentMineMange.this, getActivity(), 1, 1));
    }

    /**
     * This is public and is not called inside this class. It expects obj_info to hold a "user"
     * object carrying username and name.
     */
    public final void setMangeUI(JSONObject obj_info) {
        JSONObject obj_user = obj_info.optJSONObject("user");
        String username = obj_user.optString("username");
        String name = obj_user.optString("name");
        enable_correct = obj_info.optInt("enable_correct");
        is_supper_admin = obj_info.optBoolean("is_supper_admin");
        // Shows the display name in place of the username when StringUtil.isEmpty reports the username as
        // unusable, for example when it is absent, as optString then yields an empty string.
        if (StringUtil.isEmpty(username)) {
            fragment_mine_mange_name.setText(name);
        } else {
            fragment_mine_mange_name.setText(username);
        }
        if (enable_correct == 1) {
            // The grid's last cell tells whether an earlier load already added it.
            if (mAdapter.getItem(mAdapter.getData().size() - 1).getId() != 4) {
                ArrayList<MineGridBean> beans = new ArrayList<>();
                MineGridBean mineGridBean = new MineGridBean("批改管理", R.mipmap.fragment_mine_manage_correct, 4);
                beans.add(mineGridBean);
                // addData appends after the existing cells, which keeps the new cell last, where
                // the check above looks on the next load.
                mAdapter.addData(beans);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(@NonNull View view) {
        // Only settings and message react. Settings uses its own intent, and any other id leaves
        // the shared intent unused.
        Intent intent = new Intent();
        if (view.getId() == R.id.fragment_mine_mange_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (view.getId() == R.id.fragment_mine_mange_message) {
            intent.setClass(getActivity(), MessageActivity.class);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStateEvent event) {
        // Marks a reload; setMangeUI looks at the grid, so the correction cell is never added twice.
        isrefresh = true;
        initData();
    }

    @Override
    public void onDestroy() {
        // After this call the fragment receives no further login events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
