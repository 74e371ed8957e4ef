/*
 * A centred notice with one button and a close control, and both only dismiss it. The constructor
 * fixes every field: an account-deletion message that points to customer service, no title, no
 * icon and a "关闭" button. onCreate applies these fields to the layout.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.R;

/**
 * 自定义单按钮居中弹框
 */
public final class SingleButtonDialog extends Dialog implements View.OnClickListener {

    /**
     * Assigned in onCreate and null before the dialog is first shown.
     */
    public TextView contentView;
    public final String message;
    public final int iconRes;
    public final String title;
    public final String buttonText;

    public SingleButtonDialog(Activity activity) {
        super(activity, R.style.DialogScaleCenter);
        message = "尊敬的用户，您好！\n由于账号注销涉及重要信息处理，为保障您的权益，请您"
                + "联系客服进行注销操作。\n客服热线: 4000-000-000";
        // A null title hides the title view in onCreate.
        title = null;
        // 0 means no icon, which leaves the image view empty and uses 16 sp content text.
        iconRes = 0;
        buttonText = "关闭";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        View layout = getLayoutInflater().inflate(R.layout.dialog_single_button, null);
        // The width is 4/5 of the screen. For example, 1080 px gives 864.
        setContentView(layout, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only the button or the close control closes it by touch.
        setCanceledOnTouchOutside(false);
        Button button = layout.findViewById(R.id.dialog_single_button_btn);
        button.setOnClickListener(this);
        TextView titleView = layout.findViewById(R.id.dialog_single_button_title);
        contentView = layout.findViewById(R.id.dialog_single_button_content);
        ImageView imageView = layout.findViewById(R.id.dialog_single_button_icon);
        layout.findViewById(R.id.dialog_single_button_close).setOnClickListener(this);

        contentView.setText(message);
        button.setText(buttonText);
        // With an icon, the content text drops to 14 to leave room for it.
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
            contentView.setTextSize(14); //单位必须是 sp
        } else {
            contentView.setTextSize(16);
        }

        // The title is set explicitly to VISIBLE or GONE, so the view's state always matches the
        // title field.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_single_button_btn){
            dismiss();
        } else if (v.getId() == R.id.dialog_single_button_close) {
            dismiss();
        }
    }

}
