package app.dialog;

import android.graphics.Color;

public final class StyleConfig {
    /**
     * Defaults to light grey with zero spacing, so no border is drawn until these are
     * set.
     */
    public int borderColor = Color.parseColor("#bdbdbd");
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;
    public boolean includeEdge;

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }
}
