package engine;

/**
 * Gives decode jobs their disk cache.
 */
public interface DiskCacheProvider {
}
