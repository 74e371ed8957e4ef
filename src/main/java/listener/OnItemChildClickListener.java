package listener;

import android.view.View;

/**
 * Click on a child view registered with addChildClickViewIds; position is the data index.
 */
public interface OnItemChildClickListener {
    /**
     * view is the child that was clicked, not the whole row.
     */
    void onItemChildClick(View view, int position);
}
