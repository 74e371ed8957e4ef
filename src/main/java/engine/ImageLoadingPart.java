package engine;

/**
 * Marks a class that takes part in image loading.
 */
public interface ImageLoadingPart {
}
