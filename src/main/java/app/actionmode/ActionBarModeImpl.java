/*
 * Implements an action mode on top of an ActionBarContextView. Title, subtitle, custom view and
 * the title-optional flag are read from and written to the bar view, and lifecycle events go to
 * the supplied ActionModeCallback. The constructor wires a MenuBuilder whose events come back into
 * this object: item clicks are forwarded to the callback, and mode changes re-run the prepare step
 * through invalidate. finish reports destruction to the callback at most once.
 */
package app.actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

public final class ActionBarModeImpl extends ActionModeBase
        implements MenuBuilder.Callback {

    public final Context context;
    public final ActionBarContextView actionBarView;
    public final ActionModeCallback callback;
    public final MenuBuilder menu;
    /**
     * Set by the first finish call, so later calls skip onDestroyActionMode.
     */
    public boolean finished;
    /**
     * Holds the custom view weakly; getCustomView returns null when none was set or the view has
     * been collected.
     */
    public WeakReference customViewRef;

    public ActionBarModeImpl(Context context, ActionBarContextView actionBarView, ActionModeCallback callback) {
        this.context = context;
        this.actionBarView = actionBarView;
        this.callback = callback;
        // The menu is built from the bar view's context and reports back to this object, so item
        // clicks reach onMenuItemSelected.
        MenuBuilder menu = new MenuBuilder(actionBarView.getContext());
        // Items added without an explicit show-as-action flag appear in the bar when there is
        // room.
        menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = menu;
        this.menu.setCallback(this);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        // The menu mode changed, so the callback's prepare step runs again before the overflow
        // menu is shown.
        invalidate();
        ActionBarContextView barView = this.actionBarView;
        if (barView != null) {
            barView.showOverflowMenu();
        }

    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        // Stored in the base-class field and on the bar view, but isTitleOptional reads only the
        // bar view.
        this.titleOptional = titleOptional;
        this.actionBarView.setTitleOptional(titleOptional);
    }

    @Override
    public final void finish() {
        if (!this.finished) {
            this.finished = true;
            this.callback.onDestroyActionMode(this);
        }
    }

    @Override
    public final View getCustomView() {
        Reference reference = this.customViewRef;
        return reference != null ? (View) reference.get() : null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
        return this.callback.onActionItemClicked(this, item);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is built on each call, using the bar view's context like the menu itself.
        return new SupportMenuInflater(this.actionBarView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.actionBarView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.actionBarView.getTitle();
    }

    @Override
    public final void invalidate() {
        // Runs the prepare step again on the same menu instance that the constructor created.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.actionBarView.isTitleOptional();
    }

    @Override
    public final void setCustomView(View view) {
        this.actionBarView.setCustomView(view);
        // Passing null clears both the bar's custom view and the weak reference.
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void setSubtitleRes(int resId) {
        this.setSubtitle(this.context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.actionBarView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitleRes(int resId) {
        this.setTitle(this.context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.actionBarView.setTitle(title);
    }
}
