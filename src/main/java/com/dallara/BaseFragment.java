/*
 * Lazy-loading fragment base: the root view is inflated once and reused, and initData runs a
 * single time, only after onActivityCreated and while the user-visible hint is true. isPrepared,
 * isVisible and isFirst together gate lazyLoad.
 */
package com.dallara;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.status.StatusLayoutConfig;
import app.status.StatusLayoutManager;

public abstract class BaseFragment extends Fragment {
    private boolean isFirst = true;
    private boolean isPrepared;
    protected boolean isVisible;
    protected Activity mContext;
    protected View mRootView;

    public abstract int getCurrentLayoutId();

    public abstract void initData();

    public abstract void initView(View view);

    public StatusLayoutManager setLoading(View view) {
        StatusLayoutConfig config = new StatusLayoutConfig(view);
        config.loadingLayoutId = R.layout.layout_loading;
        config.emptyLayoutId = R.layout.layout_empty;
        config.errorLayoutId = R.layout.layout_error;
        // Kind 1 routes empty or error clicks to this fragment's initData.
        config.listener = new InitDataTrigger(1, this);
        return new StatusLayoutManager(config);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the visible hint so lazyLoad runs for a fragment whose hint was set before
        // onActivityCreated marked it prepared.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.isPrepared = true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mContext = getActivity();
        if (this.mRootView == null) {
            this.mRootView = layoutInflater.inflate(getCurrentLayoutId(), viewGroup, false);
            initView(this.mRootView);
        }
        // A reused root may still be attached to an earlier container; returning it attached would
        // make the framework's addView throw IllegalStateException.
        ViewGroup parent = (ViewGroup) this.mRootView.getParent();
        if (parent != null) {
            parent.removeView(this.mRootView);
        }
        return this.mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isVisible = true;
            lazyLoad();
            return;
        }
        this.isVisible = false;
    }

    public void lazyLoad() {
        if (this.isPrepared && this.isVisible && this.isFirst) {
            initData();
            // Cleared only after initData returns, so an initData that throws leaves loading to
            // retry on the next visible call.
            this.isFirst = false;
        }
    }
}
