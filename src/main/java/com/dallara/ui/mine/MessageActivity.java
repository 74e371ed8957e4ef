/*
 * Shows the user's paged message list and offers a manage mode for selecting messages and marking
 * them read. initData resets the selection count and page and loads page 1; onLoadMore loads the
 * next page, 15 items per request, each sent with the stored token. Manage mode and selection live
 * in public fields and in each item's check flag, and setManageStatus and setAllCheckStatus keep
 * the icon, the count and the flags in step. When the screen is opened with the push extra set, it
 * also fetches user info. A back key press returns to MainActivity.
 */
package com.dallara.ui.mine;

import android.content.Intent;
import android.os.BaseBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.TextUtil;
import com.dallara.R;
import com.dallara.bean.MessageBean;
import com.dallara.BaseActivity;
import com.dallara.ui.MainActivity;
import util.UserPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import app.mine.PageResponseCallback;

import app.message.ui.MarkReadClickListener;
import app.message.ui.MarkReadCallback;
import app.message.ui.MarkAllReadListener;
import app.message.ui.MessageAdapter;
import app.message.ui.MessageClickListener;
import app.message.ui.ItemChildClickListener;
import app.message.ui.MessageListCallback;
import app.message.ui.ReviewEntry;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.LoadMoreStatusView;

import log.LogUtil;

import app.status.StatusLayoutManager;

import loadmore.LoadMoreListener;

import loadmore.LoadMoreModule;

public class MessageActivity extends BaseActivity implements LoadMoreListener {
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    public StatusLayoutManager statusLayoutManager;
    public MessageAdapter mAdapter;
    private LoadMoreModule loadMoreModule;
    private int page = 1;
    public TextView activity_message_size;
    private TextView activity_message_mange, activity_message_manage_detele, activity_message_manage_readmark;
    public LinearLayout activity_message_manage_ll;
    public ImageView activity_message_manage_check_iv;
    /**
     * Both start false; setManageStatus clears isallcheck but does not itself set ismanage.
     */
    public boolean ismanage = false, isallcheck = false;
    public Integer total;
    /**
     * Set to the adapter's item count or to 0 by setAllCheckStatus, and reset to 0 in initData.
     */
    public int selected_num;//已选择条数
    /**
     * Set from the launching intent's push extra; when true, initView requests user info.
     */
    public boolean push = false;
    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_message;
    }


    @Override
    public void initView() {
        // The title's left view (0), the manage button (1) and the select-all row (2) all use
        // MessageClickListener, told apart by the number passed.
        setTitleLeftClick("我的消息").setOnClickListener(new MessageClickListener(this, 0));
        activity_message_size = findViewById(R.id.activity_message_size);
        activity_message_mange = findViewById(R.id.activity_message_mange);
        activity_message_manage_ll = findViewById(R.id.activity_message_manage_ll);
        activity_message_manage_detele = findViewById(R.id.activity_message_manage_detele);
        activity_message_manage_readmark = findViewById(R.id.activity_message_manage_readmark);
        activity_message_manage_check_iv = findViewById(R.id.activity_message_manage_check_iv);
        View activity_message_manage_check_ll = findViewById(R.id.activity_message_manage_check_ll);

        mRecyclerView = findViewById(R.id.activity_message_mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageAdapter();
        mRecyclerView.setAdapter(mAdapter);
        loadMoreModule = mAdapter.getLoadMoreModule();
        loadMoreModule.loadMoreView = new LoadMoreStatusView(0);
        loadMoreModule.onLoadMoreListener = this;
        loadMoreModule.enableLoadMore();

        activity_message_mange.setOnClickListener(new MessageClickListener(this, 1));
        activity_message_manage_detele.setOnClickListener(new MarkReadClickListener(this));
        activity_message_manage_readmark.setOnClickListener(new MarkAllReadListener(this));
        activity_message_manage_check_ll.setOnClickListener(new MessageClickListener(this, 2));
        mAdapter.itemListener = new ItemChildClickListener(this);

        //刷新加载
        mSwipeRefreshLayout = findViewById(R.id.activity_message_SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorTheme);//刷新旋转控件颜色
        mSwipeRefreshLayout.setOnRefreshListener(new ReviewEntry(2, this));
        // The loading and empty states wrap the swipe refresh layout, and loading is shown here in
        // initView rather than in initData.
        statusLayoutManager = super.setLoading(mSwipeRefreshLayout);

        statusLayoutManager.createEmptyView();
        statusLayoutManager.emptyView.findViewById(R.id.loading_empty_icon).setVisibility(View.VISIBLE);
        statusLayoutManager.createEmptyView();
        TextView layout_empty_shopcar_tip = statusLayoutManager.emptyView.findViewById(R.id.layout_empty_shopcar_tip);
        layout_empty_shopcar_tip.setText("暂无消息");
        statusLayoutManager.showLoading();

        // getExtras returns null when the intent carries no extras, hence the check before reading
        // push.
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            push = bundle.getBoolean("push", false);
            if (push) {
                getUserInfo();
            }
        }

    }

    /**
     * 获取个人信息
     */
    public final void getUserInfo() {
        // The params map stays empty; the only addition to the request is the Token header.
        HashMap<String, String> params = new HashMap<>();
        HttpHeaders header = new HttpHeaders();
        header.put("Token", UserPrefs.getToken(this));
        LogUtil.log( "上传数据" + params);
        GetRequest<String> getRequest = OkGo.<String>get("https://api.service.example/turbo_app/user/info").tag(this);
        getRequest.headers(header).params(params).execute(new PageResponseCallback(this, this,1,2));
    }

    @Override
    public void initData() {

        // Clears the selection count and restarts at page 1 without showing the loading state
        // again.
        selected_num = 0;
        page = 1;
        LoadingDataGet(page);

    }

    //获取数据
    private void LoadingDataGet(int page) {
        // per_page is fixed at 15 and page is sent as text, e.g. page=2 after one load-more;
        // unlike the review list, no status filter is sent.
        HashMap<String, String> params = TextUtil.mapOf("per_page", "15");
        params.put("page", "" + page);
        HttpHeaders header = new HttpHeaders();
        header.put("Token", UserPrefs.getToken(this));
        LogUtil.log( "上传数据" + params);
        GetRequest<String> getRequest = OkGo.<String>get("https://api.service.example/turbo_app/message/message_list").tag(this);
        getRequest.headers(header).params(params).execute(new MessageListCallback(this,page));
    }

    @Override
    public void onLoadMore() {
        page++;
        LoadingDataGet(page);

    }

    //全选
    public final void setAllCheckStatus(boolean checked) {
        // With 15 loaded items, checking gives selected_num 15 and unchecking gives 0; the count
        // covers every loaded item.
        if (checked) {
            activity_message_manage_check_iv.setImageResource(R.drawable.ic_checked);
            selected_num = mAdapter.data.size();
        } else {
            activity_message_manage_check_iv.setImageResource(R.drawable.ic_uncheck_stoke_gray);
            selected_num = 0;
        }
        // Each item's flag is written back through setItem at the same index.
        for (int i = 0; i < mAdapter.data.size(); i++) {
            MessageBean.ResultDTO.DataDTO data = mAdapter.data.get(i);
            data.setIscheck(checked);
            mAdapter.setItem(i, data);
        }
    }

    //管理
    public final void setManageStatus(boolean manage) {

        // checkMode is set and the whole list refreshed before the selection is reset below.
        mAdapter.checkMode = manage;
        mAdapter.notifyDataSetChanged();

        // The button reads "完成" (done) in manage mode and "管理" (manage) outside it; the bottom
        // action bar is visible only in manage mode.
        if (manage) {
            activity_message_mange.setText("完成");
            activity_message_manage_ll.setVisibility(View.VISIBLE);
        } else {
            activity_message_mange.setText("管理");
            activity_message_manage_ll.setVisibility(View.GONE);
        }
        // Every check flag, selected_num and the select-all icon are reset on both entering and
        // leaving manage mode.
        isallcheck = false;
        setAllCheckStatus(false);
        for (int i = 0; i < mAdapter.data.size(); i++) {
            MessageBean.ResultDTO.DataDTO data = mAdapter.data.get(i);
            data.setIscheck(false);
            mAdapter.setItem(i, data);
        }

    }

    /**
     * 标记已读
     */
    public final void setMarkRead(String ids, String type,int position,ArrayList<Integer> positions) {
        HashMap<String, String> params = new HashMap<>();
        // ids arrives as a single string and is sent unchanged; type, position and positions go to
        // MarkReadCallback together with the activity.
        params.put("ids", ids.toString());
        params.put("type", type);

        HttpHeaders header = new HttpHeaders();
        header.put("Token", UserPrefs.getToken(this));
        LogUtil.log( "上传数据" + params);
        PostRequest<String> postRequest = OkGo.<String>post("https://api.service.example/turbo_app/message/mark_status").tag(this);

        postRequest.headers(header).params(params).execute(new MarkReadCallback(this, this,type,position,positions));


    }
    /**
     * 封装返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is intercepted: MainActivity is started and this activity
        // finished, and returning true stops the default back handling. Every other key goes to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) { //如果是返回键,返回主界面
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
