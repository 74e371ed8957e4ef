/*
 * Serves several unrelated roles, selected by the constructor that is called, and keeps each
 * role's state in the same four untyped fields. With a Context and a platform ActionMode.Callback,
 * it adapts that callback to ActionModeCallback: each event maps the internal mode to a cached
 * ActionModeWrapper and the MenuBuilder to a cached MenuWrapperICS before calling through. Other
 * constructors set up a dependency graph walked by dfs, build an emoji lookup from a packed
 * metadata table, or hold a view transition that onCancel ends. Methods cast the fields to the
 * types their own constructor stored, so calling one on an instance built another way fails with a
 * ClassCastException.
 */
package app.actionmode;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import buffer.PackedShortRow;
import buffer.PackedTable;

import androidx.collection.SimpleArrayMap;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

import dispatch.DispatchCallback;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuWrapperICS;

import androidx.core.internal.view.SupportMenuItem;

import androidx.core.os.CancellationSignal;

import solver.ObjectPool;
import solver.SolverVariable;

import java.util.ArrayList;
import java.util.HashSet;

public final class ActionModeCallbackWrapper implements ActionModeCallback
    , CancellationSignal.OnCancelListener {

    public Object callback;
    public Object context;
    public Object items;
    public Object store;

    public static ActionModeCallbackWrapper instance;

    /**
     * In case 2, store holds the edge lists that dfs reads. The integer-only layouts
     * never fill the fields the action-mode methods need.
     */
    public ActionModeCallbackWrapper(int kind) {
        // Each case picks the container types for one layout; case 6 also binds a main-thread
        // Handler whose DispatchCallback receives this instance.
        switch (kind) {
            case 2:
                callback = new ObjectPool(10, 1);
                store = new SimpleArrayMap();
                items = new ArrayList();
                context = new HashSet();
                break;
            case 5:
                callback = new ArrayMap();
                context = new SparseArray();
                items = new LongSparseArray();
                store = new ArrayMap();
                break;
            case 6:
                callback = new Object();
                context = new Handler(Looper.getMainLooper(),
                        new DispatchCallback(1, this)
                );
                break;
            default:
                callback = new ObjectPool(256, 0);
                context = new ObjectPool(256, 0);
                items = new ObjectPool(256, 0);
                store = new SolverVariable[32];
                break;
        }
    }

    // Depth-first visit that appends every node after the nodes it depends on.
    public final void dfs(Object node, ArrayList result, HashSet visiting) {
        // A node already in result is skipped, so a dependency shared by several nodes is appended
        // only once.
        if (!result.contains(node)) {
            // visiting holds the nodes on the current recursion path, so meeting one again means
            // an edge leads back to an ancestor, as in A to B to A.
            if (visiting.contains(node)) {
                throw new RuntimeException("This graph contains cyclic dependencies");
            } else {
                visiting.add(node);
                // A node with no entry in the map has no dependencies and is appended right away.
                // For example, with A mapped to [B, C] and B to [C], dfs(A) appends C, then B,
                // then A.
                ArrayList edges = (ArrayList) ((SimpleArrayMap) this.store).get(node);
                if (edges != null) {
                    int size = edges.size();

                    for (int i = 0; i < size; ++i) {
                        Object edge = edges.get(i);
                        this.dfs(edge, result, visiting);
                    }
                }

                // Removing the node keeps visiting limited to the current path; the node is then
                // in result, so later paths that reach it skip it instead of reporting a cycle.
                visiting.remove(node);
                result.add(node);
            }
        }
    }

    /**
     * Caches one wrapper per MenuBuilder, so repeated callbacks receive the same Menu object.
     */
    public final Menu getMenuWrapper(MenuBuilder menuBuilder) {
        Menu wrapper = (Menu) ((SimpleArrayMap) this.store).get(menuBuilder);
        if (wrapper == null) {
            // The wrapper is built with the context field, so this works only after the Context
            // and Callback constructor has run.
            wrapper = new MenuWrapperICS((Context) this.context, menuBuilder);
            ((SimpleArrayMap) this.store).put(menuBuilder, wrapper);
        }

        return wrapper;
    }

    /**
     * Adapting constructor: items collects ActionModeWrappers, and store maps each MenuBuilder to
     * its Menu wrapper.
     */
    public ActionModeCallbackWrapper(Context context, ActionMode.Callback callback) {
        super();
        this.callback = callback;
        this.context = context;
        this.items = new ArrayList();
        this.store = new SimpleArrayMap();
    }

    /**
     * Emoji constructor: store keeps the typeface, callback the table, context a char array with
     * one code point per entry, and items the root EmojiNode into which every entry is inserted by
     * its code point sequence.
     */
    public ActionModeCallbackWrapper(Typeface typeface, PackedTable dataBuffer) {
        super();
        this.store = typeface;
        this.callback = dataBuffer;
        this.items = new EmojiNode(1024);
        // Field 6 holds a relative offset to a vector, and 0 means it is absent, which gives a
        // count of 0. Otherwise the vector starts at its reference position plus the int stored
        // there, and the first int at that start is the element count.
        int listOffset = dataBuffer.readShort(6);
        int count;
        if (listOffset != 0) {
            int vectorRef = listOffset + dataBuffer.index;
            int vectorStart = dataBuffer.data.getInt(vectorRef) + vectorRef;
            count = dataBuffer.data.getInt(vectorStart);
        } else {
            count = 0;
        }
        // Two chars per entry leave room for a surrogate pair: entry i writes at index i*2, so a
        // code point above U+FFFF fills both slots and a BMP one fills only the first.
        this.context = new char[count * 2];
        int listOffset2 = dataBuffer.readShort(6);
        int count2;
        if (listOffset2 != 0) {
            int vectorRef = listOffset2 + dataBuffer.index;
            int vectorStart = dataBuffer.data.getInt(vectorRef) + vectorRef;
            count2 = dataBuffer.data.getInt(vectorStart);
        } else {
            count2 = 0;
        }

        for (int i = 0; i < count2; ++i) {
            EmojiMetadata metadata = new EmojiMetadata(this, i);
            PackedShortRow row = metadata.getMetadataItem();
            int idOffset = row.readShort(4);
            Character.toChars(idOffset != 0 ? row.data.getInt(idOffset + row.index) : 0, (char[]) this.context, i * 2);
            // An entry with no code points is rejected with IllegalArgumentException before
            // insertion; put receives the inclusive end index, which is the length minus one.
            androidx.core.util.Preconditions.checkArgument(metadata.getCodepointsLength() > 0, "invalid metadata codepoint length");
            ((EmojiNode) this.items).put(metadata, 0, metadata.getCodepointsLength() - 1);
        }

    }

    public ActionModeCallbackWrapper(View view, ViewGroup group, SpecialEffectInfo endCallback,
                                     FragmentOperation operation) {
        super();
        this.store = operation;
        this.callback = view;
        this.context = group;
        this.items = endCallback;
    }

    @Override
    public final boolean onActionItemClicked(ActionModeBase mode, MenuItem item) {
        // The mode and the item are both wrapped, so the platform callback receives framework
        // types.
        return ((ActionMode.Callback) this.callback).onActionItemClicked(this.getActionModeWrapper(mode), new MenuItemWrapperICS((Context) this.context, (SupportMenuItem) item));
    }

    public final ActionModeWrapper getActionModeWrapper(ActionModeBase mode) {
        // Wrappers are matched by identity, so each internal mode maps to one wrapper while it
        // stays in this list; when nothing matches, a new wrapper is created and remembered.
        ArrayList wrappers = (ArrayList) this.items;

        int size = wrappers.size();
        for (int i = 0; i < size; ++i) {
            final ActionModeWrapper wrapper = (ActionModeWrapper) wrappers.get(i);
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }

        ActionModeWrapper created = new ActionModeWrapper((Context) this.context, mode);
        wrappers.add(created);
        return created;
    }

    @Override
    public final boolean onCreateActionMode(ActionModeBase mode, MenuBuilder menuBuilder) {
        return ((ActionMode.Callback) this.callback).onCreateActionMode(this.getActionModeWrapper(mode), this.getMenuWrapper(menuBuilder));
    }

    /**
     * Destruction also goes through getActionModeWrapper, so a mode seen for the first time here
     * gets a wrapper created and stored.
     */
    @Override
    public final void onDestroyActionMode(ActionModeBase mode) {
        ((ActionMode.Callback) this.callback).onDestroyActionMode(this.getActionModeWrapper(mode));
    }

    @Override
    public final boolean onPrepareActionMode(ActionModeBase mode, MenuBuilder menuBuilder) {
        return ((ActionMode.Callback) this.callback).onPrepareActionMode(this.getActionModeWrapper(mode), this.getMenuWrapper(menuBuilder));
    }

    @Override
    public final void onCancel() {
        // Cancelling stops the view's animation, ends its pending transition in the parent, and
        // then marks the effect complete; these casts require the View and ViewGroup constructor.
        View view = (View) this.callback;
        view.clearAnimation();
        ((ViewGroup) this.context).endViewTransition(view);
        ((SpecialEffectInfo) this.items).completeSpecialEffect();
    }

}
