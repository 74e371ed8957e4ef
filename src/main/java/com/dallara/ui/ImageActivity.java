/*
 * Pages through full-screen photos in a ViewPager. The path list is kept on the activity, and the
 * adapter and the indicator listener each get only this activity. The start page comes from the
 * intent, and the indicator is set for it by hand after the pager is set up.
 */
package com.dallara.ui;

import androidx.viewpager.widget.ViewPager;

import com.dallara.R;
import com.dallara.BaseActivity;
import com.dallara.FinishOnClickListener;

import app.web.ImagePagerAdapter;
import app.web.PageIndicatorListener;

import java.util.ArrayList;

/**
 * Full-screen photos: pages through the paths in the extra image_path, starting at the extra
 * position, with an "n/total" indicator.
 */
public class ImageActivity extends BaseActivity {
    /**
     * Filled from the intent in initView; it is null if the extra is absent.
     */
    public ArrayList<String> image_path;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_image;
    }

    @Override
    public void initView() {
        image_path = getIntent().getStringArrayListExtra("image_path");
        int position = getIntent().getIntExtra("position", 0);
        findViewById(R.id.image_back).setOnClickListener(new FinishOnClickListener(this, 0));
        ViewPager image_viewpager = findViewById(R.id.image_viewpager);
        PageIndicatorListener indicatorListener = new PageIndicatorListener(this, findViewById(R.id.image_indicator));
        image_viewpager.setAdapter(new ImagePagerAdapter(this));
        image_viewpager.addOnPageChangeListener(indicatorListener);
        image_viewpager.setCurrentItem(position);
        // A page-change listener only hears about changes, so a start position such as 0 may never
        // be reported. Calling onPageSelected directly makes the indicator show the start page
        // anyway.
        indicatorListener.onPageSelected(position);
    }

    @Override
    public void initData() {

    }
}
