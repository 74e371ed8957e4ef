package app.web;

import android.widget.TextView;

import com.dallara.ui.ImageActivity;

import pager.PageChangeListener;

public final class PageIndicatorListener implements PageChangeListener {
    public final ImageActivity activity;
    public final TextView indicator;

    public PageIndicatorListener(ImageActivity activity, TextView indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    /**
     * Converts the zero-based position to one-based text, so position 0 of 5 images shows "1/5".
     */
    public final void updateIndicator(final int position) {
        indicator.setText(position + 1 + "/" + activity.image_path.size());
    }

}
