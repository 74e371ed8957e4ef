/*
 * Implements many unrelated callback interfaces in one class. Methods that switch on mode pick a
 * branch from it, and the rest assume ctx already has their own type, so a wrong pairing throws
 * ClassCastException. Its roles include pull-to-refresh for the correction and message screens,
 * web file-chooser and dial confirmations, and job, decode and model-loader factories. It also
 * serves as a stream-to-file encoder, a java.util.logging sink for android Log, and a
 * swipe-to-dismiss accessibility action. Two static helpers decode base64 image data URLs and map
 * logging levels.
 */
package app.message.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import app.web.DialConfirmRunnable;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import app.web.bridge.CallServiceTask;
import app.web.bridge.TurboChromeClient;
import common.CallbackHolder;
import app.dialog.AvatarChooseListener;
import app.dialog.TwoButtonListener;
import encoding.Encoder;
import com.bumptech.glide.load.Options;
import engine.DecodeJobFactory;
import engine.DiskCacheProvider;
import engine.JobFactory;
import engine.JobFactoryParts;
import engine.JobListener;
import engine.ResourceListener;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import factory.ObjectFactory;
import app.fetch.DataSupplier;
import androidx.core.util.Pair;
import keys.DigestContainer;
import keys.DigestPool;
import logging.LogSink;
import model.DataDecoder;
import model.FileLoader;
import model.ModelLoader;
import model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import androidx.core.util.Pools;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import stream.StreamLoader;
import com.google.android.material.behavior.SwipeDismissFields;
import app.web.TurboWebViewClient;

import com.dallara.ui.mine.CorrcetActivity;
import com.dallara.ui.mine.MessageActivity;
import com.dallara.ui.product.TurboWebActivity;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;

/**
 * Shared callback whose behaviour depends on {@code mode}; {@code ctx} holds the object it acts on.
 */
public final class ReviewEntry implements OnRefreshListener, TwoButtonListener, AvatarChooseListener, engine.ImageLoadingPart, DataSupplier, DataDecoder, ModelLoaderFactory, Encoder, AccessibilityViewCommand, ObjectFactory, LogSink {
    /**
     * Read only by load, onRightClick, onRefresh and createSource.
     */
    public int mode;
    /**
     * Not final, and its type varies by role: a String log tag, an LruArrayPool for
     * writeStreamToFile, a CallbackHolder for the chooser callbacks, or a child ReviewEntry.
     */
    public Object ctx;

    /**
     * Any mode other than 18 points ctx at a mode-14 entry that wraps this one. For example, new
     * ReviewEntry(15) makes createSource return FileLoader(1, that child). Mode 18 instead gets a
     * child from the one-argument constructor.
     */
    public ReviewEntry(int mode) {
        this.mode = mode;
        if (mode != 18) {
            ctx = new ReviewEntry(14, this);
            return;
        }
        ctx = new ReviewEntry((Object) null);
    }

    /**
     * The argument is ignored and mode is fixed at 16. In that mode load() takes its default
     * branch, so this entry yields fresh SHA-256 containers, and ctx is a DigestPool built around
     * it.
     */
    public ReviewEntry(Object unused) {
        mode = 16;
        ctx = new DigestPool(this);
    }

    /**
     * Needs ctx to be a CallbackHolder whose owner is a TurboChromeClient and whose payload is the
     * String[] of accepted types, which go on to the web activity's image chooser.
     */
    @Override
    public final void onAlbumChosen() {
        ((TurboChromeClient)((CallbackHolder)ctx).owner).activity.openImageChooserActivity(((String[])((CallbackHolder)ctx).payload));
    }

    @Override
    public final Object load() {
        // Mode 9 expects a JobFactoryParts whose fields match the constructor order. Mode 8 expects an
        // androidx Pair. Every other mode gets a fresh SHA-256 container, and every Java platform
        // must provide SHA-256.
        switch (mode) {
            default:
                try {
                    return new DigestContainer(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
            case 9:
                JobFactoryParts parts = (JobFactoryParts)ctx;
                return new JobFactory((GlideExecutor)parts.diskCacheExecutor, (GlideExecutor)parts.sourceExecutor, (GlideExecutor)parts.sourceUnlimitedExecutor, (GlideExecutor)parts.animationExecutor, (JobListener)parts.jobListener, (ResourceListener)parts.resourceListener, (Pools.Pool)parts.pool);
            case 8:
                Pair pair = (Pair)ctx;
                return new DecodeJobFactory((DiskCacheProvider)pair.first, (Pools.Pool)pair.second);
        }
    }

    @Override
    public final void onCameraChosen() {
        if (((String[])((CallbackHolder)ctx).payload)[0].contains("image/*")) {
            ((TurboChromeClient)((CallbackHolder)ctx).owner).activity.openCamera();
        } else {
            ((TurboChromeClient)((CallbackHolder)ctx).owner).activity.openVideo();
        }
    }

    @Override
    public final void logThrowable(Level level, String message, Throwable throwable) {
        // Level.OFF suppresses output, and ctx is the log tag. The message is followed by a
        // newline and the full stack trace.
        if (level != Level.OFF) {
            StringBuilder text = util.TextUtil.builder(message, "\n");
            text.append(Log.getStackTraceString(throwable));
            Log.println(toAndroidLevel(level), (String)ctx, text.toString());
        }

    }

    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        // ctx must be the SwipeDismissBehavior this action dismisses for, and false is returned
        // when the behavior refuses the view.
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) ctx;
        if (behavior.canSwipeDismissView(view)) {
            boolean rtl;
            if (androidx.core.view.ViewCompat.getLayoutDirection(view) == androidx.core.view.ViewCompat.LAYOUT_DIRECTION_RTL) {
                rtl = true;
            } else {
                rtl = false;
            }

            int direction = SwipeDismissFields.swipeDirection(behavior);
            boolean toLeft;//向左
            // The view slides left only for start-to-end in RTL or end-to-start in LTR. Every
            // other case, including any-direction, slides right.
            if ((direction != SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END || !rtl) && (direction != SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START || rtl)) {
                toLeft = false;
            } else {
                toLeft = true;
            }

            int offset;
            if (toLeft) {
                offset = -view.getWidth();
            } else {
                offset = view.getWidth();
            }

            // Shifting by a full width and zeroing alpha makes the view look dismissed at once.
            // For example, a 300-pixel-wide view in LTR with start-to-end moves +300.
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0F);
            return true;
        }

        return false;
    }

    public ReviewEntry(int mode, Object ctx) {
        this.mode = mode;
        this.ctx = ctx;
    }

    /**
     * Leaves ctx null and only configures the behavior. getClass() throws NullPointerException for
     * a null behavior before any setter runs. The clamps leave 0.1 and 0.6 inside [0, 1]
     * unchanged, so alpha fades from 10% to 60% of the swipe distance.
     */
    public ReviewEntry(SwipeDismissBehavior behavior) {
        mode = 24;
        behavior.getClass();
        behavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.1F), 1.0F));
        behavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.6F), 1.0F));
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }

    /**
     * No switch here has a case 20, so this entry takes the default branches.
     */
    public ReviewEntry(MaterialButtonToggleGroup group) {
        this(20, group);
    }

    @Override
    public final void onLeftClick() {
    }

    @Override
    public final void onRightClick() {
        // Mode 3 reads the number and the activity from a DialConfirmRunnable. Any other mode
        // expects a CallServiceTask. ACTION_DIAL only opens the dialer.
        switch (mode) {
            default:
                CallServiceTask task = (CallServiceTask)ctx;
                // The payload is appended after "tel:", so payload "123" opens the dialer at
                // tel:123.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + task.payload));
                task.bridge.activity.startActivity(intent);
                break;
            case 3:
                DialConfirmRunnable holder = (DialConfirmRunnable)ctx;
                Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + (String) holder.phone));
                ((android.app.Activity)((TurboWebViewClient)holder.client).target).startActivity(dialIntent);
        }
    }

    @Override
    public final void onRefresh() {
        // Mode 0 reloads a CorrcetActivity. Any other mode treats ctx as MessageActivity, reloads
        // it and also leaves manage mode, so refreshed rows do not keep the selection UI.
        switch (mode) {
            case 0:
                ((CorrcetActivity) ctx).initData();
                return;
            default:
                MessageActivity messageActivity = (MessageActivity) ctx;
                messageActivity.initData();
                messageActivity.ismanage = false;
                messageActivity.setManageStatus(messageActivity.ismanage);
                return;
        }
    }

    /**
     * Same level filter and tag as logThrowable, but with no stack trace.
     */
    @Override
    public final void logMessage(Level level, String message) {
        if (level != Level.OFF) {
            Log.println(toAndroidLevel(level), (String)ctx, message);
        }
    }

    /**
     * Answers the pending upload callback with null and clears the field, so a later choice cannot
     * answer it a second time.
     */
    @Override
    public final void onCancel() {
        ((TurboChromeClient)((CallbackHolder)ctx).owner).activity.uploadMessageAboveL.onReceiveValue(null);
        ((TurboChromeClient)((CallbackHolder)ctx).owner).activity.uploadMessageAboveL = null;
    }

    /**
     * Expects data to be an InputStream and ctx an LruArrayPool. It copies the stream into
     * destination through a pooled standard-size buffer and returns true only if the copy and
     * close both succeed. The input stream is not closed here.
     */
    @Override
    public final boolean writeStreamToFile(Object data, File destination, Options options) {
        InputStream input = (InputStream)data;
        LruArrayPool pool = (LruArrayPool)ctx;
        byte[] buffer = pool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
        boolean success = false;
        OutputStream output = null;

        try {
            output = new FileOutputStream(destination);

            while(true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }

            // The stream is closed inside the try, so a failure while closing is logged and
            // returns false. The close in finally only cleans up after an earlier exception.
            output.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }

            // The buffer goes back to the pool on every path, including failure.
            pool.put(buffer);
        }

        return success;
    }

    @Override
    public final ModelLoader createSource(MultiModelLoaderFactory factory) {
        // Mode 15 builds a FileLoader and every other mode a StreamLoader. Both take ctx as a
        // ReviewEntry, which is what the int-only constructor sets.
        if (mode != 15) {
            return new StreamLoader((ReviewEntry)ctx);
        } else {
            return new FileLoader(1, (ReviewEntry)ctx);
        }
    }

    /**
     * Accepts only strings that start with "data:image" and whose text before the first comma ends
     * in ";base64". For "data:image/png;base64,XXXX" the metadata is "data:image/png;base64" and
     * XXXX is decoded. Any other form throws IllegalArgumentException, as does invalid base64.
     */
    public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        final int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }

        final String metadata = dataUrl.substring(0, commaIndex);
        if (!metadata.endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        final byte[] decoded = Base64.decode(
                dataUrl.substring(commaIndex + 1),
                Base64.DEFAULT);
        return new ByteArrayInputStream(decoded);
    }

    /**
     * Maps java.util.logging levels by intValue: FINEST and FINER (below 500) give VERBOSE, and
     * FINE and CONFIG give DEBUG. INFO (800) gives INFO, WARNING (900) gives WARN, and SEVERE and
     * OFF give ERROR.
     */
    public static int toAndroidLevel(Level level) {
        if (level.intValue() < 800) {
            if (level.intValue() < 500) {
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        } else if (level.intValue() < 900) {
            return Log.INFO;
        } else if (level.intValue() < 1000) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }

}
