package model;

import app.message.ui.ReviewEntry;

/**
 * Loads files through its opener; type 1 opens them as streams.
 */
public final class FileLoader implements ModelLoader {
    public final int type;
    public final ReviewEntry opener;

    /**
     * The opener is stored as given; type selects how it opens files.
     */
    public FileLoader(int type, ReviewEntry opener) {
        this.type = type;
        this.opener = opener;
    }
}
