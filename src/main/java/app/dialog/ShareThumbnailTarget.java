/*
 * A Glide target that receives the loaded share thumbnail. It hands the image to
 * ShareDialog.shareWebpage, together with the page URL, title, description and scene captured at
 * construction.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.dallara.R;

/** 微信分享缩略图加载回调 */
public final class ShareThumbnailTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {

    public final Activity activity;
    public final String webpageUrl;
    public final String title;
    public final String description;
    public final int scene;

    public ShareThumbnailTarget(Activity activity, String webpageUrl, String title, String description, int scene) {
        this.activity = activity;
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.description = description;
        this.scene = scene;
    }

    /**
     * Nothing keeps the bitmap after the share, so there is nothing to release here.
     */
    @Override
    public void onLoadCleared(Drawable resource) {

    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // The bitmap goes straight on. shareWebpage crops and compresses it into a new bitmap.
        ShareDialog.shareWebpage(activity, webpageUrl, title, description, resource, scene);
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        // The app logo stands in for a failed thumbnail, so the share still happens.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
        ShareDialog.shareWebpage(activity, webpageUrl, title, description, bitmap, scene);
    }

}
