/*
 * Shows the signed-in user's name, level badge and three amounts that can be masked, a
 * three-column grid of six shortcuts, and buttons that open settings, messages or web pages.
 * initView registers with EventBus, binds views and listeners, builds the grid and shows the
 * loading state; initData requests user info with the stored token, and the response handler is
 * given this fragment. setSalesmanUI fills the screen from a JSON object and keeps the amounts in
 * fields so the mask toggle can restore them without a new request. The mask choice is kept under
 * "key_user_price_hidden" in the "user_db" preferences. Any LoginStateEvent triggers a fresh
 * fetch, and onDestroy ends the EventBus registration.
 */
package com.dallara.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dallara.BaseFragment;
import com.dallara.R;
import com.dallara.bean.MineGridBean;
import com.dallara.ui.mine.MessageActivity;
import com.dallara.ui.mine.setting.SettingActivity;
import com.dallara.ui.product.TurboWebActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import actions.SwipeRefreshAction;

import adapters.MineGridAdapter;

import clicklisteners.IndexedClickListener;

import event.LoginStateEvent;

import app.mine.UserInfoCallback;

import log.LogUtil;

import app.status.StatusLayoutManager;

import app.dialog.GridDividerDecoration;
import app.dialog.StyleConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentMine extends BaseFragment implements View.OnClickListener {
    private ImageView fragment_mine_price_ishidden;
    private TextView fragment_mine_price_total;
    private TextView fragment_mine_price_settling;
    private TextView fragment_mine_price_account;
    /**
     * Public and bound in initView, but nothing in this class writes to it.
     */
    public TextView fragment_mine_message_num;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView fragment_mine_level;
    public StatusLayoutManager statusLayoutManager;
    /**
     * True means the three amounts show as "****"; it is loaded from preferences in setSalesmanUI
     * and flipped and saved by the toggle in onClick.
     */
    private boolean ishidden;
    private TextView fragment_mine_name;
    /**
     * The three amount strings come from the latest user-info JSON and stay null until
     * setSalesmanUI runs, so an early unmask shows empty text.
     */
    private String total;
    private String account;
    private String settling;
    /**
     * Stays null until user info arrives; string concatenation then puts "null" into the invite
     * address.
     */
    private String user_id;

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        // Paired with unregister in onDestroy, so events reach this fragment only between initView
        // and its destruction.
        EventBus.getDefault().register(this);
        fragment_mine_name = view.findViewById(R.id.fragment_mine_name);
        fragment_mine_level = view.findViewById(R.id.fragment_mine_level);
        fragment_mine_price_ishidden = view.findViewById(R.id.fragment_mine_price_ishidden);
        fragment_mine_price_total = view.findViewById(R.id.fragment_mine_price_total);
        fragment_mine_price_settling = view.findViewById(R.id.fragment_mine_price_settling);
        fragment_mine_price_account = view.findViewById(R.id.fragment_mine_price_account);
        fragment_mine_message_num = view.findViewById(R.id.fragment_mine_message_num);

        // All these views share onClick, which branches on the view id.
        fragment_mine_price_ishidden.setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_price_detial).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_invite).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_setting).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_message).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_clients).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_teams).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_order_all).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_order_effective).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_order_pay).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_order_renewal).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_order_norenewal).setOnClickListener(this);


        RecyclerView recyclerView = view.findViewById(R.id.fragment_mine_mRecyclerView);
        //创建GridLayoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        //框体添加图层
        StyleConfig styleConfig = new StyleConfig();
        styleConfig.setBorderColor(Color.parseColor("#E9EDF6"));
        styleConfig.setVerticalSpacing(2);
        styleConfig.setHorizontalSpacing(2);
        styleConfig.setIncludeEdge(true);
        // The colour and 2-unit spacings set above are all handed to the decoration through this
        // one config object.
        GridDividerDecoration gridDividerDecoration = new GridDividerDecoration(styleConfig);
        recyclerView.addItemDecoration(gridDividerDecoration);


        List<MineGridBean> beanList = new ArrayList<>();
        // Each entry holds a label, an icon resource and an integer from 0 to 5, in grid order.
        beanList.add(new MineGridBean("在线学习", R.mipmap.fragment_mine_study, 0));
        beanList.add(new MineGridBean("执业证", R.mipmap.fragment_mine_zhiye, 1));
        beanList.add(new MineGridBean("我的客服", R.mipmap.fragment_mine_service, 2));
        beanList.add(new MineGridBean("收藏", R.mipmap.fragment_mine_collect, 3));
        beanList.add(new MineGridBean("订单搜索", R.mipmap.fragment_mine_order, 4));
        beanList.add(new MineGridBean("线下订单", R.mipmap.fragment_mine_order_xianxia, 5));

        //创建适配器，并赋值到RecyclerView
        MineGridAdapter adapter = new MineGridAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(beanList);
        //配置监听器
        adapter.setOnItemClickListener(new IndexedClickListener(this, adapter, 9));

        mSwipeRefreshLayout = view.findViewById(R.id.fragment_mine_SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorTheme);
        // The refresh action is given the constant 28 and this fragment.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshAction(28, this));
        statusLayoutManager = setLoading(mSwipeRefreshLayout);
        statusLayoutManager.showLoading();
    }

    @Override
    public void initData() {
        //获取登录数据
        getUserInfo();
    }


    @Override
    public void onClick(View v) {
        // One intent is filled per branch. Web pages go to TurboWebActivity under the "web_url"
        // extra, and the four order links differ only in their activeType value. The mask toggle
        // and unknown ids return early, so startActivity only runs with a target class set.
        Intent intent = new Intent();
        if (v.getId() == R.id.fragment_mine_setting) {
            intent.setClass(getActivity(), SettingActivity.class);
        } else if (v.getId() == R.id.fragment_mine_message) {
            intent.setClass(getActivity(), MessageActivity.class);
        } else if (v.getId() == R.id.fragment_mine_order_all) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://web.portal.example/app-order?activeType=1");
        } else if (v.getId() == R.id.fragment_mine_order_effective) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://web.portal.example/app-order?activeType=0");
        } else if (v.getId() == R.id.fragment_mine_order_pay) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://web.portal.example/app-order?activeType=2");
        } else if (v.getId() == R.id.fragment_mine_order_renewal) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://web.portal.example/app-order?activeType=3");
        } else if (v.getId() == R.id.fragment_mine_order_norenewal) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://web.portal.example/app-nobg-renewal");
        } else if (v.getId() == R.id.fragment_mine_clients) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://web.portal.example/clients");
        } else if (v.getId() == R.id.fragment_mine_teams) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://web.portal.example/teams");
        } else if (v.getId() == R.id.fragment_mine_price_detial) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://web.portal.example/my-assets");
        } else if (v.getId() == R.id.fragment_mine_invite) {
            intent.setClass(getActivity(), TurboWebActivity.class);
            intent.putExtra("web_url", "https://web.portal.example/invite?referrerUserID=" + user_id);
        } else if (v.getId() == R.id.fragment_mine_price_ishidden) {
            // The new flag is saved with apply(), which writes asynchronously, and the texts are
            // redrawn at once from the stored fields.
            ishidden = !ishidden;
            SharedPreferences manager = getActivity().getSharedPreferences("user_db", Context.MODE_PRIVATE);
            manager.edit().putBoolean("key_user_price_hidden", ishidden).apply();
            setPriceStates();
            return;
        } else {
            return;
        }
        startActivity(intent);
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // No parameters are sent; the token header alone identifies the user.
        HashMap paras = new HashMap();

        HttpHeaders headers = new HttpHeaders();
        headers.put("Token", util.UserPrefs.getToken(getActivity()));


        LogUtil.log("上传数据" + paras);
        OkGo.<String>get("https://api.portal.example/turbo_app/user/info")
                .tag(this)
                .headers(headers)
                .params(paras)
                .execute(new UserInfoCallback(0, this));
    }

    /**
     * Fills the screen from a user-info object. optString gives "" for a missing amount key rather
     * than throwing. The mask flag is re-read from preferences on each call, so the saved choice
     * survives a reload. If "user" is absent, optJSONObject returns null and the next call throws
     * NullPointerException.
     */
    public final void setSalesmanUI(JSONObject jsonObject) {
        total = jsonObject.optString("total");
        account = jsonObject.optString("account");
        settling = jsonObject.optString("settling");

        SharedPreferences manager = getActivity().getSharedPreferences("user_db", Context.MODE_PRIVATE);
        ishidden = manager.getBoolean("key_user_price_hidden", false);
        setPriceStates();


        user_id = jsonObject.optJSONObject("user").optString("id");
        String nickName = jsonObject.optJSONObject("user").optString("nick_name");
        fragment_mine_name.setText(nickName);
        // optInt gives 0 for a missing level; only 1 to 3 set an image, and any other value leaves
        // the previous badge in place.
        int level = jsonObject.optJSONObject("user").optInt("level");
        switch (level) {
            case 1:
                fragment_mine_level.setImageResource(R.mipmap.fragment_mine_level1);
                break;
            case 2:
                fragment_mine_level.setImageResource(R.mipmap.fragment_mine_level2);
                break;
            case 3:
                fragment_mine_level.setImageResource(R.mipmap.fragment_mine_level3);
                break;
        }
    }

    /**
     * Redraws the eye icon and all three amounts together, either as "****" or from the stored
     * strings, so the icon and texts always match the flag.
     */
    private void setPriceStates() {
        if (ishidden) {
            fragment_mine_price_ishidden.setImageResource(R.mipmap.fragment_mine_price_hidden);
            fragment_mine_price_total.setText("****");
            fragment_mine_price_account.setText("****");
            fragment_mine_price_settling.setText("****");
        } else {
            fragment_mine_price_ishidden.setImageResource(R.mipmap.fragment_mine_price_visibe);
            fragment_mine_price_total.setText(total);
            fragment_mine_price_account.setText(account);
            fragment_mine_price_settling.setText(settling);
        }
    }

    /**
     * Runs on the main thread, so the request and later UI updates start there; it only calls
     * initData, and the screen updates when that response arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStateEvent action) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy(); until then the fragment can still receive events.
        EventBus.getDefault().unregister(this);
    }
}
