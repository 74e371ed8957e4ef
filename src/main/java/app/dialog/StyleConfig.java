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
}
