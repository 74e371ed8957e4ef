/*
 * Bottom-sheet dialog that offers camera, album or cancel when choosing an avatar. onCreate
 * inflates the layout at full screen width, anchors it to the bottom with a slide animation, and
 * routes all three buttons to onClick. onClick dismisses the dialog first and then tells the
 * optional listener which choice was made. The camera option is hidden when the given type names
 * files or any type.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallara.R;

/**
 * Description:头像设置Dialog
 */
public final class AvatarChooseDialog extends AlertDialog implements View.OnClickListener {

    public final String mimeType;

    public AvatarChooseDialog(Activity context, String type) {
        super(context, R.style.DialogScaleCenter);
        mimeType = type;
    }

    /**
     * Optional; it must be set before the user taps, because with a null listener each button only
     * dismisses the dialog.
     */
    public AvatarChooseListener listener;

    @Override public final void onClick(View v) {
        if (v.getId() == R.id.dialog_avatar_choose_cancel) {
            dismiss();
            if (listener != null) {listener.onCancel();}
        } else if (v.getId() == R.id.dialog_avatar_choose_camera) {
            dismiss();
            if (listener != null) {listener.onCameraChosen();}
        } else if (v.getId() == R.id.dialog_avatar_choose_album) {
            dismiss();
            if (listener != null) {listener.onAlbumChosen();}
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        View contentView = getLayoutInflater().inflate(R.layout.dialog_avatar_choose, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.DialogAnimationBottom);
        // Outside taps do not close the dialog, but the back key still cancels it, and that path
        // never calls the listener's onCancel.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        ImageView camera = (ImageView) contentView.findViewById(R.id.dialog_avatar_choose_camera);
        camera.setOnClickListener(this);
        contentView.findViewById(R.id.dialog_avatar_choose_album).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_avatar_choose_cancel).setOnClickListener(this);

        if (mimeType != null) {
            camera.setVisibility((mimeType.contains("file") || mimeType.contains("*/*")) ? View.GONE : View.VISIBLE);
        }
    }
}
