/*
 * Declares what an action mode offers: title and subtitle, a custom view, a menu and its inflater,
 * invalidation and finishing, plus a free tag field and a titleOptional flag that subclasses may
 * keep.
 */
package app.actionmode;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

public abstract class ActionModeBase {

    /**
     * Slot for caller data; the base class itself does not read it.
     */
    public Object tag;

    public boolean titleOptional;

    public abstract CharSequence getSubtitle();

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitleRes(int resId);

    public abstract CharSequence getTitle();

    public abstract void setTitle(CharSequence title);

    public abstract void setTitleRes(int resId);

    public abstract View getCustomView();

    public abstract void setCustomView(View view);


    public abstract void setTitleOptional(boolean titleOptional);

    public abstract boolean isTitleOptional();

    public abstract MenuInflater getMenuInflater();

    public abstract void invalidate();

    public abstract void finish();

    public abstract MenuBuilder getMenu();
}
