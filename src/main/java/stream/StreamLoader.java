package stream;

import app.message.ui.ReviewEntry;
import model.ModelLoader;

/**
 * Loads streams from data URLs through its decoder.
 */
public final class StreamLoader implements ModelLoader {
    public final ReviewEntry decoder;

    /**
     * Holds the given decoder; the loader keeps no other state.
     */
    public StreamLoader(ReviewEntry decoder) {
        this.decoder = decoder;
    }
}
