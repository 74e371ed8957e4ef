package app.web;

import com.dallara.ui.ImageActivity;

import pager.BasePagerAdapter;

public final class ImagePagerAdapter extends BasePagerAdapter {
    public final ImageActivity activity;

    public ImagePagerAdapter(ImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the activity's list on every call, so the count follows later changes.
     */
    @Override
    public final int getCount() {
        return activity.image_path.size();
    }


}
