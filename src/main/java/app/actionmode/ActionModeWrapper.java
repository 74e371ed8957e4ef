/*
 * Adapts an ActionModeBase to the framework ActionMode API so callers expecting
 * android.view.ActionMode can drive it. Every setter, getter, invalidate and finish forwards to
 * the wrapped mode, and the resource-id title and subtitle setters map to its setTitleRes and
 * setSubtitleRes.
 */
package app.actionmode;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuWrapperICS;

/**
 * Shows an ActionModeBase as a framework ActionMode; every call goes to the wrapped mode.
 */
public final class ActionModeWrapper extends ActionMode {
    /**
     * Used only to build the menu wrapper in getMenu.
     */
    public final Context context;
    public final ActionModeBase wrappedMode;

    public ActionModeWrapper(Context context, ActionModeBase wrappedMode) {
        this.context = context;
        this.wrappedMode = wrappedMode;
    }

    @Override
    public void setTitle(CharSequence title) {
        wrappedMode.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        wrappedMode.setTitleRes(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        wrappedMode.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        wrappedMode.setSubtitleRes(resId);
    }

    @Override
    public void setCustomView(View view) {
        wrappedMode.setCustomView(view);
    }

    @Override
    public void invalidate() {
        wrappedMode.invalidate();
    }

    @Override
    public void finish() {
        wrappedMode.finish();
    }

    @Override
    public Menu getMenu() {
        // A new MenuWrapperICS is built on each call around the wrapped mode's menu, so two calls
        // return different objects over the same menu.
        return new MenuWrapperICS(context, wrappedMode.getMenu());
    }

    @Override
    public CharSequence getTitle() {
        return wrappedMode.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return wrappedMode.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return wrappedMode.getCustomView();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return wrappedMode.getMenuInflater();
    }
}
