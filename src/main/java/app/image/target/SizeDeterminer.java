/*
 * Works out the pixel size an image should have for a view, and holds the size callbacks and
 * pre-draw listener that ImageViewTarget manages. Each dimension is resolved in order: the
 * layout-param size minus padding, then the measured size minus padding, then, for a laid-out
 * WRAP_CONTENT view, the larger screen side. Otherwise the result is 0, which getSize takes as not
 * known yet. The screen side is cached in a static field shared by every instance.
 */
package app.image.target;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.image.listener.PreDrawSizeListener;

import java.util.ArrayList;

public final class SizeDeterminer {
    /**
     * The larger display side, computed on the first WRAP_CONTENT fallback and then reused by
     * every instance without being refreshed.
     */
    public static Integer maxDisplayLength;

    public final View view;
    /**
     * Raw list of SizeReadyCallback objects queued by ImageViewTarget.getSize.
     */
    public final ArrayList callbacks = new ArrayList<>();
    public PreDrawSizeListener preDrawListener;

    public SizeDeterminer(View view) {
        this.view = view;
    }

    /**
     * Example: layout param 200 with padding 20 gives 180; MATCH_PARENT (-1) with padding 20 gives
     * -21, so a measured 500 is used and gives 480.
     */
    public final int getTargetDimen(int viewSize, int paramSize, int padding) {
        int adjustedParamSize = paramSize - padding;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }

        int adjustedViewSize = viewSize - padding;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }

        // A laid-out WRAP_CONTENT view falls back to the larger screen dimension.
        if (!view.isLayoutRequested() && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (Log.isLoggable("ViewTarget", Log.INFO)) {
                Log.i(
                        "ViewTarget",
                        "Glide treats LayoutParams.WRAP_CONTENT as a request for an image the size of"
                                + " this device's screen dimensions. If you want to load the original image and"
                                + " are ok with the corresponding memory cost and OOMs (depending on the input"
                                + " size), use override(Target.SIZE_ORIGINAL). Otherwise, use"
                                + " LayoutParams.MATCH_PARENT, set layout_width and layout_height to fixed"
                                + " dimension, or use .override() with fixed dimensions.");
            }
            // The display is read only while the cache is empty; for example, a 1080 by 2340
            // screen stores 2340.
            Context context = view.getContext();
            if (maxDisplayLength == null) {
                WindowManager windowManager =
                        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                com.bumptech.glide.util.Preconditions.checkNotNull(windowManager);
                Display display = windowManager.getDefaultDisplay();
                Point displayDimensions = new Point();
                display.getSize(displayDimensions);
                maxDisplayLength = Math.max(displayDimensions.x, displayDimensions.y);
            }
            return maxDisplayLength;
        }

        // 0 makes ImageViewTarget.getSize queue its callback until a later pre-draw pass.
        return 0;
    }

    public final int getHeight() {
        int verticalPadding = view.getPaddingTop() + view.getPaddingBottom();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Missing layout params count as 0, so only the measured height can produce a positive
        // value.
        int layoutParamSize = layoutParams != null ? layoutParams.height : 0;
        return getTargetDimen(view.getHeight(), layoutParamSize, verticalPadding);
    }

    public final int getWidth() {
        int horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Missing layout params count as 0, so only the measured width can produce a positive
        // value.
        int layoutParamSize = layoutParams != null ? layoutParams.width : 0;
        return getTargetDimen(view.getWidth(), layoutParamSize, horizontalPadding);
    }
}
