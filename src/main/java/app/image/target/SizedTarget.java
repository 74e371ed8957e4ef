/*
 * A target with a fixed size of Integer.MIN_VALUE on both axes, which it hands to any size
 * callback at once, so nothing is ever queued. The Request is kept in a plain field. Lifecycle
 * events, callback removal and failure are no-ops. onLoadStarted stays overridable; subclasses
 * still supply onLoadCleared and onResourceReady.
 */
package app.image.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public abstract class SizedTarget implements ImageTarget {
    /**
     * Always Integer.MIN_VALUE on both axes; ImageViewTarget.getSize also treats that value as a
     * known dimension.
     */
    public final int width, height;
    public Request request;

    public SizedTarget() {
        // The check always receives the same constant. It throws only if Util rejects
        // Integer.MIN_VALUE.
        if (!Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                            + " width: "
                            + Integer.MIN_VALUE
                            + " and height: "
                            + Integer.MIN_VALUE);
        }
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    /**
     * Reports the fixed size to cb at once.
     */
    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Because the answer is immediate, no callback is stored, which is why removeCallback has
        // nothing to undo.
        cb.onSizeReady(width, height);
    }

    @Override
    public final void onStop() {
        // no op
    }

    @Override
    public final void removeCallback(SizeReadyCallback cb) {
        // no op
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {

    }

    @Override
    public final void setRequest(Request request) {
        // Kept on this object, unlike ImageViewTarget, which stores the Request in a view tag.
        this.request = request;
    }

    @Override
    public final Request getRequest() {
        return request;
    }

    @Override
    public final void onStart() {
        // no op
    }

    @Override
    public final void onDestroy() {
        // no op
    }
}
