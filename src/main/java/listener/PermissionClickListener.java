/*
 * Click listener that passes each click, together with the clicked view, to the static
 * TurboWebActivity.onTitlebarBack for the activity it was built with. The kind given to the
 * constructor is stored alongside the activity.
 */
package listener;

import android.view.View;

import com.dallara.ui.product.TurboWebActivity;

/**
 * 网页页面工具栏返回（kind 6）：同 TurboWebActivity.onTitlebarBack
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final int kind;
    public final TurboWebActivity activity;

    public PermissionClickListener(int kind, TurboWebActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TurboWebActivity.onTitlebarBack(activity, view);
    }
}
