package app.actionmode;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Receives the events of an action mode: created, prepared (on each invalidate), an item
 * clicked, and destroyed.
 */
public interface ActionModeCallback {
    boolean onCreateActionMode(ActionModeBase mode, MenuBuilder menu);

    /**
     * Called again on each invalidate, so it must cope with a menu it has already filled.
     */
    boolean onPrepareActionMode(ActionModeBase mode, MenuBuilder menu);

    boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

    void onDestroyActionMode(ActionModeBase mode);
}
