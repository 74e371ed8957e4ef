package encoding;

import com.bumptech.glide.load.Options;

import java.io.File;

/**
 * Writes data to a file; true when all of it was written.
 */
public interface Encoder {
    /**
     * Returns false when any part of data was not written to destination.
     */
    boolean writeStreamToFile(Object data, File destination, Options options);
}
