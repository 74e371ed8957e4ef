package app.image.target;

import android.graphics.drawable.Drawable;

import app.image.request.ImageRequest;
import app.image.request.SizeAwareRequest;
import app.image.util.SizeUtil;

/**
 * A target whose size is fixed at Integer.MIN_VALUE on both sides. getSize reports this at once
 * without waiting for any layout.
 */
public abstract class SizedTarget implements ImageTarget {
    public final int width, height;
    public ImageRequest request;

    public SizedTarget() {
        // The check always receives the same constant. It throws only if SizeUtil rejects
        // Integer.MIN_VALUE.
        if (!SizeUtil.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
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
     * cb must be a SizeAwareRequest, or the cast throws.
     */
    @Override
    public final void getSize(SizeReadyCallback cb) {
        ((SizeAwareRequest) cb).onSizeReady(width, height);
    }

    @Override
    public final void c() {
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
    public final void setRequest(ImageRequest request) {
        this.request = request;
    }

    @Override
    public final ImageRequest getRequest() {
        return request;
    }

    @Override
    public final void i() {
        // no op
    }

    @Override
    public final void j() {
        // no op
    }
}
