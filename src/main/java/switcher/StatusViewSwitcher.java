package switcher;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one view at a time in the slot of the original content view within its parent.
 */
public final class StatusViewSwitcher {
    public final View originalView;
    private View currentView;

    public StatusViewSwitcher(View view) {
        originalView = view;
        currentView = view;
    }

    public void show(View view) {
        // Showing the current view again does nothing.
        if (view == currentView) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentView.getParent();
        // A current view outside any parent leaves no slot to swap, so nothing changes.
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(currentView);
        parent.removeViewAt(index);
        // A view can have only one parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Every view takes the original's layout params and fills the same slot.
        parent.addView(view, index, originalView.getLayoutParams());
        currentView = view;
    }
}
