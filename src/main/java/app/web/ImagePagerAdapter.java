/*
 * Pages through the activity's image_path list, inflating one page view for each position and
 * loading that path's image into it.
 */
package app.web;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dallara.R;
import com.dallara.ui.ImageActivity;

import toast.ToastUtil;

public final class ImagePagerAdapter extends PagerAdapter {
    public final ImageActivity activity;

    public ImagePagerAdapter(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The page count follows the current size of the activity's list.
        return activity.image_path.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly below, and
        // destroyItem removes that same view.
        View page = LayoutInflater.from(activity).inflate(R.layout.item_image_page, container, false);
        ToastUtil.loadImage(activity, activity.image_path.get(position), page.findViewById(R.id.item_image_page_image));
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
