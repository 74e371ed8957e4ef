/*
 * Shows a full-width, top-anchored dialog explaining why permissions are requested, with its title
 * and body chosen by an integer mode fixed at construction. onCreate inflates the layout, sizes it
 * to the screen width, applies the top animation and fills the two text views.
 */
package app.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.R;

public final class PermissionExplainDialog extends AlertDialog {
    public final int mode;

    public PermissionExplainDialog(Activity activity, int mode) {
        super(activity, R.style.DialogScaleCenter);
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_permission_explain, null);
        // Width is the full screen width in pixels, for example 1080 on a 1080-pixel-wide display,
        // while the height follows the content.
        setContentView(contentView, new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogAnimationTop);
        // Unlike the privacy dialog, this one may be dismissed by touching outside it or pressing
        // back.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        TextView title = contentView.findViewById(R.id.dialog_permission_explain_title);
        TextView text = contentView.findViewById(R.id.dialog_permission_explain_content);
        // Modes 0 and 3 share a title but differ in body text. A mode outside 0 to 3 leaves both
        // views with whatever text the layout supplies.
        switch (mode) {
            case 0:
                title.setText("读写/相机权限使用说明");
                text.setText("读写/相机权限用于上传银行卡图片进行识别");
                break;
            case 1:
                title.setText("读写权限使用说明");
                text.setText("下载文件保存至本地并读取");
                break;
            case 2:
                title.setText("权限使用说明");
                text.setText("相机和读写权限用于与在线客服沟通时发送图片消息，描述、说明问题情况，麦克风权限用于与在线客服沟通时发送语音消息，描述、说明问题情况");
                break;
            case 3:
                title.setText("读写/相机权限使用说明");
                text.setText("读写/相机权限用于上传身份证图片进行识别和上传录像进行人脸识别");
                break;
        }
    }
}
