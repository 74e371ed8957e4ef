/*
 * Collects settings for a StatusLayoutManager around one target view, filling in defaults from app
 * resources. The defaults are the built-in loading, empty and error layouts, the click-text and
 * background colours, and a visible retry button. The layout ids and the listener stay writable so
 * a caller can change them before building the manager, which copies all values once.
 */
package app.status;

import android.view.View;

import com.dallara.R;

import common.StatusListener;

/**
 * Description:状态的配置
 */
public final class StatusLayoutConfig {

    public StatusListener listener;
    public final View view;

    public       int  loadingLayoutId;

    public       int  emptyLayoutId;

    public       int  errorLayoutId;

    public final int  clickTextColor;

    public final boolean showErrorRetry;

    public final int  errorTextColor;

    public final int  backgroundColor;

    public StatusLayoutConfig(View target) {
        this.view = target;

        loadingLayoutId = R.layout.layout_status_layout_manager_loading;
        emptyLayoutId = R.layout.layout_status_layout_manager_empty;
        errorLayoutId = R.layout.layout_status_layout_manager_error;
        // The click text and the error text both read this same colour resource.
        clickTextColor = target.getContext().getResources().getColor(R.color.status_layout_click_view_text_color);
        showErrorRetry = true;
        errorTextColor = target.getContext().getResources().getColor(R.color.status_layout_click_view_text_color);
        backgroundColor = target.getContext().getResources().getColor(R.color.status_layout_background_color);
    }

}
