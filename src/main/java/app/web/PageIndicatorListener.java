/*
 * Shows the selected page as a one-based position over the total image count.
 */
package app.web;

import android.widget.TextView;

import com.dallara.ui.ImageActivity;

import androidx.viewpager.widget.ViewPager;

public final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    public final ImageActivity activity;
    public final TextView indicator;

    public PageIndicatorListener(ImageActivity activity, TextView indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public final void onPageSelected(final int position) {
        // Position 0 of 5 images shows 1/5; the total is read from the activity on every change.
        indicator.setText(position + 1 + "/" + activity.image_path.size());
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

}
