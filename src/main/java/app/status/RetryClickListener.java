/*
 * Forwards a click on a status view's button to the manager's listener: action 0 calls
 * onEmptyClick, and any other action calls onErrorClick. The manager attaches this only when its
 * final listener is non-null.
 */
package app.status;

import android.view.View;

/**
 * Description:空数据/错误重试点击事件
 */
public final class RetryClickListener implements View.OnClickListener {

    @Override public final void onClick(View v) {
        switch (action) {
            case 0:
                owner.listener.onEmptyClick();
                return;
            default:
                owner.listener.onErrorClick();
                return;
        }
    }


    public final int action;


    public RetryClickListener(StatusLayoutManager manager, int action) {
        this.action = action;
        this.owner = manager;
    }


    public final StatusLayoutManager owner;

}
