/*
 * Declares the callbacks an image request drives on its destination: size lookup, callback
 * removal, placeholder, failure and cleared drawables, the finished resource and the stored
 * Request, plus LifecycleListener's start, stop and destroy events.
 */
package app.image.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.SizeReadyCallback;

import com.bumptech.glide.request.Request;

public interface ImageTarget extends LifecycleListener {

    void onLoadStarted(Drawable drawable);

    void getSize(SizeReadyCallback cb);

    void removeCallback(SizeReadyCallback cb);

    void onLoadFailed(Drawable drawable);

    void onLoadCleared(Drawable drawable);

    void setRequest(Request request);

    Request getRequest();

    void onResourceReady(Object resource);
}
