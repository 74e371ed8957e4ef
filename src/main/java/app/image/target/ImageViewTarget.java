/*
 * Shows images loaded for an ImageView and reports that view's size to the loader. Each
 * drawable-bearing callback goes through setResourceInternal, which sets the image and remembers
 * any Animatable so onStart and onStop can resume or pause it. getSize asks the shared
 * SizeDeterminer; when a dimension is still unknown it queues the callback and registers one
 * PreDrawSizeListener. onLoadCleared undoes that registration and empties the queue. The active
 * Request lives in the view's tag, so it belongs to the view rather than to this object.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dallara.R;

import app.image.listener.PreDrawSizeListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.util.ArrayList;

public abstract class ImageViewTarget extends BaseTarget {
    public final View view;
    /**
     * Holds the pending size callbacks and the pre-draw listener; getSize, removeCallback and
     * onLoadCleared all change its state.
     */
    public final SizeDeterminer sizeDeterminer;
    /**
     * The shown resource when it is Animatable, otherwise null; onStart and onStop act only
     * through this field.
     */
    public Animatable animatable;

    public ImageViewTarget(ImageView view) {
        // A null view is rejected here, before any field is assigned.
        com.bumptech.glide.util.Preconditions.checkNotNull(view);
        this.view = view;
        sizeDeterminer = new SizeDeterminer(view);
    }

    // Shows a bitmap (type 0) or a drawable, and starts it if it is animatable.
    public final void setResourceInternal(Object resource) {
        // This cast requires the instance to be an ImageViewResourceTarget; its resourceType
        // chooses how the resource is set: 0 as a Bitmap, any other value as a Drawable.
        ImageViewResourceTarget target = (ImageViewResourceTarget) this;
        View view = target.view;
        switch (target.resourceType) {
            case 0: {
                Bitmap bitmap = (Bitmap) resource;
                ((ImageView) view).setImageBitmap(bitmap);
                break;
            }
            default: {
                Drawable drawable = (Drawable) resource;
                ((ImageView) view).setImageDrawable(drawable);
                break;
            }
        }
        // A null resource is not Animatable, so the clearing calls from onLoadStarted,
        // onLoadFailed and onLoadCleared also drop the old animation reference.
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    @Override
    public final void onStop() {
        // Stops the current animation; onStart() restarts the same one.
        if (animatable != null) animatable.stop();
    }

    @Override
    public final void onResourceReady(Object resource) {
        setResourceInternal(resource);
    }

    @Override
    public final void onStart() {
        // Restarts the animation that onStop paused; it does nothing when the image is static or
        // cleared.
        if (animatable != null) animatable.start();
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // Clearing first drops the previous image and animation; the placeholder is then set
        // directly, so it is never started even if it is animatable.
        setResourceInternal(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        SizeDeterminer sizeDeterminer = this.sizeDeterminer;
        int width = sizeDeterminer.getWidth();
        int height = sizeDeterminer.getHeight();
        // A dimension counts as known when it is positive or Integer.MIN_VALUE. For example, width
        // 0 and height 300 (not laid out yet) queue cb rather than report.
        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
            cb.onSizeReady(width, height);
        } else {
            ArrayList callbacks = sizeDeterminer.callbacks;
            // Skipping duplicates means a callback that asks twice is held only once.
            if (!callbacks.contains(cb)) {
                callbacks.add(cb);
            }
            // The listener is registered only once; later calls only add to the queue. It is kept
            // in the field so onLoadCleared can unregister it.
            if (sizeDeterminer.preDrawListener == null) {
                sizeDeterminer.view.getViewTreeObserver().addOnPreDrawListener(
                        sizeDeterminer.preDrawListener = new PreDrawSizeListener(sizeDeterminer));
            }
        }
    }

    @Override
    public final void removeCallback(SizeReadyCallback cb) {
        // Only the callback leaves the queue; the pre-draw listener stays registered.
        sizeDeterminer.callbacks.remove(cb);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        setResourceInternal(null);
        ((ImageView) view).setImageDrawable(drawable);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        SizeDeterminer sizeDeterminer = this.sizeDeterminer;
        ViewTreeObserver viewTreeObserver = sizeDeterminer.view.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws on removal, so removal is guarded; the
        // field and the queue are reset in either case.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(sizeDeterminer.preDrawListener);
        }
        sizeDeterminer.preDrawListener = null;
        sizeDeterminer.callbacks.clear();
        // The animation is stopped before setResourceInternal(null) drops the reference to it.
        if (animatable != null) animatable.stop();
        setResourceInternal(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public final Request getRequest() {
        // Any non-Request object stored under this key means the tag slot was used for something
        // else, so that case throws rather than returning it.
        Object tag = view.getTag(R.id.glide_custom_view_target_tag);
        if (tag == null) return null;
        if (tag instanceof Request) {
            return (Request) tag;
        } else {
            throw new IllegalArgumentException(
                    "You must not call setTag() on a view Glide is targeting");
        }
    }

    @Override
    public final void setRequest(Request request) {
        // Stored on the view, so any target wrapping the same view reads the same Request.
        view.setTag(R.id.glide_custom_view_target_tag, request);
    }

    /**
     * toString delegates here, so logs show the wrapped view.
     */
    public final String describe() {
        return "Target for: " + view;
    }

    @Override
    public final String toString() {
        return describe();
    }
}
