package app.image.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.j_2;

import app.image.request.ImageRequest;

/**
 * The destination of an image load. Size is delivered through the callback passed to getSize, and
 * the active request is stored with setRequest.
 */
public interface ImageTarget extends j_2 {

    void onLoadStarted(Drawable drawable);

    void getSize(SizeReadyCallback cb);

    void removeCallback(SizeReadyCallback cb);

    void onLoadFailed(Drawable drawable);

    void onLoadCleared(Drawable drawable);

    void setRequest(ImageRequest request);

    ImageRequest getRequest();

    void onResourceReady(Object resource);
}
