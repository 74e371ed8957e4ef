package app.image.target;

import android.widget.ImageView;

/**
 * An ImageView target for one kind of resource: 0 shows a Bitmap, any other type a Drawable.
 */
public class ImageViewResourceTarget extends ImageViewTarget {
    /**
     * Set once here. The superclass keeps the view, and this adds only the type.
     */
    public final int resourceType;

    public ImageViewResourceTarget(ImageView view, int resourceType) {
        super(view);
        this.resourceType = resourceType;
    }
}
