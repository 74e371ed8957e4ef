package app.dialog;

import android.graphics.Color;

public final class StyleConfig {
    /**
     * Defaults to light grey with zero width and radius, so no border is drawn until these are
     * set.
     */
    public int borderColor = Color.parseColor("#bdbdbd");
    public int borderWidth = 0;
    public int cornerRadius = 0;
    public boolean enabled;

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
