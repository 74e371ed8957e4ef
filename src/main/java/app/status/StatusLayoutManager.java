/*
 * Switches one content view between loading, empty, error and the original content, using a
 * StatusViewSwitcher built on that view. Settings are copied once from a StatusLayoutConfig. Each
 * state view is inflated on first use and reused afterwards. showLoading and showError both build
 * and show their views, while createEmptyView only prepares the empty view and has no show call
 * here. Buttons are wired to a RetryClickListener only when a listener was configured.
 */
package app.status;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallara.R;

import common.StatusListener;

import switcher.StatusViewSwitcher;

/**
 * Description:切换状态Manager
 */
public final class StatusLayoutManager {

    public final  View                 contentView;

    public final  int                  loadingLayoutId;
    /**
     * Null until the first showLoading call, then reused for the rest of the manager's life.
     */
    public        View                 loadingView;

    public final  int                  emptyLayoutId;
    /**
     * Null until createEmptyView first runs.
     */
    public        View                 emptyView;
    public final  int                  emptyTextColor;

    public final  int                  errorLayoutId;
    /**
     * Null until the first createErrorView call, which showError makes.
     */
    public        View                 errorView;
    public final  int                  errorTextColor;
    public final  boolean              showErrorRetry;

    public final  int                  backgroundColor;

    public final  StatusListener       listener;

    /**
     * Created on the first inflate from the content view's context, then reused.
     */
    public        LayoutInflater       inflater;

    public final  StatusViewSwitcher   switcher;

    public StatusLayoutManager(StatusLayoutConfig config) {
        this.contentView = config.view;

        this.loadingLayoutId = config.loadingLayoutId;
        this.loadingView = null;

        this.emptyLayoutId = config.emptyLayoutId;
        this.emptyView = null;
        this.emptyTextColor = config.clickTextColor;

        this.errorLayoutId = config.errorLayoutId;
        this.errorView = null;
        this.errorTextColor = config.errorTextColor;
        this.showErrorRetry = config.showErrorRetry;

        this.backgroundColor = config.backgroundColor;

        this.listener = config.listener;

        // The switcher is built from the content view, and showContent returns to its
        // originalView.
        this.switcher = new StatusViewSwitcher(this.contentView);
    }

    //显示loading布局
    public final void showLoading() {
        if (loadingView == null) {
            loadingView = inflateLayout(loadingLayoutId);
        }

        // The background colour is applied only to the built-in layout, so a custom loading layout
        // keeps its own background.
        if (loadingLayoutId == R.layout.layout_status_layout_manager_loading) {
            loadingView.setBackgroundColor(backgroundColor);
        }

        if (!TextUtils.isEmpty(null)) {
            TextView tvMessage = loadingView.findViewById(R.id.tv_status_loading_content);
            if (tvMessage != null) {
                tvMessage.setText(null);
            }
        }

        switcher.show(loadingView);
    }

    //显示正文布局
    public final void showContent() {
        switcher.show(switcher.originalView);
    }

    //创建没有数据布局
    public final void createEmptyView() {
        if (emptyView == null) {
            emptyView = inflateLayout(emptyLayoutId);
        }

        if (emptyLayoutId == R.layout.layout_status_layout_manager_empty) {
            emptyView.setBackgroundColor(backgroundColor);
        }

        // With no listener, the button gets no click handler, but it is still made visible below.
        View clickView = emptyView.findViewById(R.id.bt_status_empty_click);
        if (clickView != null && listener != null) {
            // Each call attaches a new RetryClickListener, which replaces the one set by an
            // earlier call.
            clickView.setOnClickListener(new RetryClickListener(this, 0));
        }

        if (!TextUtils.isEmpty(null)) {
            TextView tvMessage = emptyView.findViewById(R.id.tv_status_empty_content);
            if (tvMessage != null) {
                tvMessage.setText(null);
            }
        }

        TextView btnClick = emptyView.findViewById(R.id.bt_status_empty_click);
        //没有数据重试设置
        if (btnClick != null) {
            btnClick.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(null)) {
                btnClick.setText(null);
            }
            btnClick.setTextColor(emptyTextColor);
        }
    }

    //创建请求错误布局
    public final void createErrorView() {
        if (errorView == null) {
            errorView = inflateLayout(errorLayoutId);
        }

        if (errorLayoutId == R.layout.layout_status_layout_manager_error) {
            errorView.setBackgroundColor(backgroundColor);
        }

        View clickView = errorView.findViewById(R.id.bt_status_error_click);
        if (clickView != null && listener != null) {
            clickView.setOnClickListener(new RetryClickListener(this, 1));
        }

        if (!TextUtils.isEmpty(null)) {
            TextView tvMessage = errorView.findViewById(R.id.tv_status_error_content);
            if (tvMessage != null) {
                tvMessage.setText(null);
            }
        }

        // This is the same id as the click view above, looked up again as a TextView.
        TextView btnClick = errorView.findViewById(R.id.bt_status_error_click);

        //错误重试设置
        if (btnClick != null) {
            //显示获取错误重试按钮
            if (showErrorRetry) {
                btnClick.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(null)) { btnClick.setText(null); }
                btnClick.setTextColor(errorTextColor);
            } else {
                // Reached only when showErrorRetry is false, which StatusLayoutConfig's
                // constructor never sets.
                btnClick.setVisibility(View.GONE);
            }
        }
    }

    //加载布局
    public final View inflateLayout(int layoutId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(contentView.getContext());
        }
        // Inflated with no parent, so the returned view is not yet attached to anything.
        return inflater.inflate(layoutId, null);
    }

    //显示请求错误布局
    public final void showError() {
        // createErrorView runs on every call, reapplying the colour, listener and button state to
        // the cached view before it is shown.
        createErrorView();
        switcher.show(errorView);
    }
}
