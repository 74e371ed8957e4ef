/*
 * Shows a paged list of records for review, filtered by a status chosen through three radio
 * buttons, and lets a reviewer open record details and approve or refuse entries. Each fetch asks
 * for 15 items: initData restarts at page 1 and onLoadMore advances page, and both send the
 * current status field and the stored token. GetDialogDetail, GetDialogDetailWaitReview and
 * PostManageCorrect are public and take a record id, with the list position where one is needed.
 * The two show…Dialog methods attach a CorrectRecord carrying this activity, the record id and the
 * position. initView must run before initData, because initData uses the status layout manager
 * created there.
 */
package com.dallara.ui.mine;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.TextUtil;
import com.dallara.R;
import com.dallara.BaseActivity;
import util.UserPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import app.message.ui.BaiduTokenCallback;
import app.message.ui.ReviewClickListener;
import app.message.ui.CorrectListCallback;
import app.message.ui.CorrectRecord;
import app.message.ui.ManageApproveCallback;
import app.message.ui.StatusRadioListener;
import app.message.ui.ReviewActionHandler;
import app.message.ui.ReviewEntry;

import adapters.CorrectAdapter;

import java.util.HashMap;

import app.dialog.CorrectRefuseDialog;
import app.dialog.LoadMoreStatusView;
import app.dialog.PendingReviewDetailDialog;
import app.dialog.TwoButtonDialog;

import log.LogUtil;

import loadmore.LoadMoreModule;

import app.status.StatusLayoutManager;

import loadmore.LoadMoreListener;

public class CorrcetActivity extends BaseActivity implements LoadMoreListener {

    public SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    public CorrectAdapter mAdapter;
    private LoadMoreModule loadMoreModule;
    public StatusLayoutManager statusLayoutManager;
    /**
     * Read from the launching intent's extra in initView; false when the extra is absent.
     */
    public boolean is_supper_admin;
    /**
     * Sent as the status query parameter on every list fetch; starts at 2 and is not reassigned
     * within this class.
     */
    public int status = 2;
    /**
     * Last page requested: initData resets it to 1, and onLoadMore increments it before fetching,
     * so the first load-more asks for page 2.
     */
    private int page = 1;
    public PendingReviewDetailDialog dialogManageCorrectDetail;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_corrcet;
    }


    @Override
    public void initView() {
        setTitle("审核");
        is_supper_admin = getIntent().getBooleanExtra("is_supper_admin", false);
        RadioGroup rg_correct = findViewById(R.id.rg_correct);
        RadioButton rb_correct_1 = findViewById(R.id.rb_correct_1),
                rb_correct_2 = findViewById(R.id.rb_correct_2),
                rb_correct_3 = findViewById(R.id.rb_correct_3);
        mRecyclerView = findViewById(R.id.activity_corrcet_mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new CorrectAdapter();
        mRecyclerView.setAdapter(mAdapter);
        loadMoreModule = mAdapter.getLoadMoreModule();
        // The load-more footer uses LoadMoreStatusView and reports to this activity's onLoadMore
        // once enabled.
        loadMoreModule.loadMoreView = new LoadMoreStatusView(0);
        loadMoreModule.onLoadMoreListener = this;
        loadMoreModule.enableLoadMore();

        mSwipeRefreshLayout = findViewById(R.id.activity_correct_SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorTheme);//刷新旋转控件颜色
        // This activity builds ReviewEntry with 0, where MessageActivity uses 2.
        mSwipeRefreshLayout.setOnRefreshListener(new ReviewEntry(0, this));

        // The loading and empty states wrap the RecyclerView itself here, whereas MessageActivity
        // wraps its refresh layout.
        statusLayoutManager = super.setLoading(mRecyclerView);

        statusLayoutManager.createEmptyView();
        statusLayoutManager.emptyView.findViewById(R.id.loading_empty_icon).setVisibility(View.VISIBLE);
        statusLayoutManager.createEmptyView();
        TextView layout_empty_shopcar_tip = statusLayoutManager.emptyView.findViewById(R.id.layout_empty_shopcar_tip);
        // The empty state shows its icon together with the text "暂无数据" (no data).
        layout_empty_shopcar_tip.setText("暂无数据");
        rg_correct.setOnCheckedChangeListener(new StatusRadioListener(this, rb_correct_1, rb_correct_2, rb_correct_3));
        // The group listener is registered just above, so checking this button fires it whenever
        // the button was not already checked.
        rb_correct_1.setChecked(true);
        mAdapter.itemListener = new ReviewClickListener(this);

    }

    @Override
    public void initData() {
        page = 1;
        // Needs statusLayoutManager from initView; the loading state is shown before the first
        // request goes out.
        statusLayoutManager.showLoading();
        LoadingDataGet(page, status);
        mRecyclerView.smoothScrollToPosition(0);

    }



    //获取数据
    private void LoadingDataGet(int page, int status) {
        // The query is per_page=15 plus page and status as text; for page 3 with status 2 that
        // gives per_page=15, page=3, status=2. The Token header is read from UserPrefs on each
        // call.
        HashMap<String, String> params = TextUtil.mapOf("per_page", "15");
        params.put("page", "" + page);
        params.put("status", "" + status);

        HttpHeaders header = new HttpHeaders();
        header.put("Token", UserPrefs.getToken(this));

        LogUtil.log( "上传数据" + params);
        GetRequest<String> getRequest = OkGo.<String>get("https://api.service.example/turbo_app/partner_correct_surrender").tag(this);
        // The page number is passed to the callback along with the activity.
        getRequest.headers(header).params(params).execute(new CorrectListCallback(this,page));

    }



    //获取弹窗详情
    public final void GetDialogDetail(String record_id, String type) {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" turns a null record_id into the text "null" instead of throwing.
        params.put("record_id", "" + record_id);

        HttpHeaders header = new HttpHeaders();
        header.put("Token", UserPrefs.getToken(this));

        LogUtil.log( "上传数据" + params);
        GetRequest<String> getRequest = OkGo.<String>get("https://api.service.example/turbo_app/partner_correct_surrender/popup_info").tag(this);
        // type is handed to the callback unchanged together with the activity.
        getRequest.headers(header).params(params).execute(new BaiduTokenCallback(this, this, type,0));

    }

    //获取待审核详情
    public final void GetDialogDetailWaitReview(String record_id, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("record_id", "" + record_id);

        HttpHeaders header = new HttpHeaders();
        header.put("Token", UserPrefs.getToken(this));

        LogUtil.log( "上传数据" + params);
        GetRequest<String> getRequest = OkGo.<String>get("https://api.service.example/turbo_app/partner_correct_surrender/detail").tag(this);
        // Unlike GetDialogDetail, this passes the list position and the record id on to the
        // callback.
        getRequest.headers(header).params(params).execute(new ReviewActionHandler(this, this,position,record_id));

    }

    //提交审核结果
    public final void PostManageCorrect(String record_id, String status, String refuse_remark, int position) {
        // This status is a String sent with the decision and shadows the int status field used for
        // list filtering; refuse_remark is sent exactly as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("record_id", record_id);
        params.put("status", status);
        params.put("refuse_remark", refuse_remark);

        HttpHeaders header = new HttpHeaders();
        header.put("Token", UserPrefs.getToken(this));

        LogUtil.log( "上传数据" + params);
        PostRequest<String> postRequest = OkGo.<String>post("https://api.service.example/turbo_app/partner_correct_surrender/correct").tag(this);
        postRequest.headers(header).params(params).execute(new ManageApproveCallback(this, this, position));

    }



    @Override
    public void onLoadMore() {
        // Increments before fetching, so the first load-more after initData requests page 2 with
        // the same status filter.
        page++;
        LoadingDataGet(page, status);

    }


    /**
     * 拒绝弹窗
     */
    public final void showRefuseDialog(int position, String record_id) {
        CorrectRefuseDialog dialog = new CorrectRefuseDialog(this);
        dialog.show();
        // The record is attached after show(); it must be set before the user can confirm.
        dialog.data = new CorrectRecord(this, record_id, position);


    }

    /**
     * 审核通过
     */
    public final void showThroughDialog(int position, String record_id) {
        TwoButtonDialog towDialog = new TwoButtonDialog(this, "请确认是否审核通过", "  取消  ", "确认通过");
        towDialog.show();
        // Takes the same kind of CorrectRecord as the refuse dialog, but sets it as the listener
        // rather than as data, again after show().
        towDialog.listener = new CorrectRecord(this, record_id, position);

    }


}
