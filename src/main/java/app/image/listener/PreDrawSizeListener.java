/*
 * Runs before each frame, always returning true so drawing goes on, until the determiner reports a
 * usable width and height. It then delivers that size to the queued callbacks once and detaches.
 */
package app.image.listener;

import android.view.ViewTreeObserver;

import com.bumptech.glide.request.target.SizeReadyCallback;

import java.util.ArrayList;

import app.image.target.SizeDeterminer;

/**
 * Waits for a pre-draw in which the view has a usable size, hands that size to every waiting
 * callback and then removes itself.
 */
public final class PreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final SizeDeterminer sizeDeterminer;

    public PreDrawSizeListener(SizeDeterminer sizeDeterminer) {
        this.sizeDeterminer = sizeDeterminer;
    }

    @Override
    public boolean onPreDraw() {
        SizeDeterminer determiner = sizeDeterminer;
        int width = determiner.getWidth();
        int height = determiner.getHeight();
        // Keeps waiting while no callback is queued or either side is zero or negative;
        // Integer.MIN_VALUE counts as valid, so a width of 0 skips this frame.
        if (determiner.callbacks.isEmpty()
                || !(width > 0 || width == Integer.MIN_VALUE) || !(height > 0 || height == Integer.MIN_VALUE)) {
            return true;
        }
        // Iterates over a copy, so a callback that changes the callback list during onSizeReady
        // does not disturb the loop.
        for (Object cb : new ArrayList<>(determiner.callbacks)) {
            ((SizeReadyCallback) cb).onSizeReady(width, height);
        }
        // A dead observer cannot be used, so removal is skipped, but the fields below are still
        // cleared.
        ViewTreeObserver observer = determiner.view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        determiner.preDrawListener = null;
        determiner.callbacks.clear();
        return true;
    }
}
