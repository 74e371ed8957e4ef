/*
 * A centred confirm dialog with caller-supplied content, left and right button labels, and a close
 * control. All three dismiss the dialog. Left and right then notify the optional
 * TwoButtonListener, and close notifies no one.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.R;

/**
 * 自定义双按钮弹框
 */
public final class TwoButtonDialog extends Dialog implements View.OnClickListener {

    /**
     * Assigned in onCreate and null before the dialog is first shown.
     */
    public TextView contentView;
    public final String content;
    public final String leftText;
    public final String rightText;
    /**
     * Set by the caller after construction. If it is null, the two buttons only dismiss.
     */
    public TwoButtonListener listener;

    public TwoButtonDialog(Activity activity, String content, String leftText, String rightText) {
        super(activity, R.style.DialogScaleCenter);
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        View layout = getLayoutInflater().inflate(R.layout.dialog_two_button, null);
        // The width is 4/5 of the screen and the height wraps the content.
        setContentView(layout, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        Button leftButton = layout.findViewById(R.id.dialog_two_button_left);
        leftButton.setOnClickListener(this);
        Button rightButton = layout.findViewById(R.id.dialog_two_button_right);
        rightButton.setOnClickListener(this);
        contentView = layout.findViewById(R.id.dialog_two_button_content);
        layout.findViewById(R.id.dialog_two_button_close).setOnClickListener(this);

        contentView.setText(content);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback, so the listener runs with this dialog
        // already closing.
        if (v.getId() == R.id.dialog_two_button_left) {
            dismiss();
            if (listener != null) {
                listener.onLeftClick();
            }
        } else if (v.getId() == R.id.dialog_two_button_close) {
            // Close counts as neither choice, so the listener is not called.
            dismiss();
        } else if (v.getId() == R.id.dialog_two_button_right) {
            dismiss();
            if (listener != null) {
                listener.onRightClick();
            }
        }
    }

}
