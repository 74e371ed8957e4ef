package buffer;

/**
 * The shared UTF-8 codec of the flat-buffer rows; the first row made creates it.
 */
public final class Utf8Codec {
    /**
     * Starts null. Every row after the first reuses this instance.
     */
    public static Utf8Codec instance;
}
