package engine;

import androidx.core.util.Pools;

/**
 * Makes decode jobs from the disk cache provider, reusing jobs from the pool.
 */
public final class DecodeJobFactory {
    public final DiskCacheProvider diskCacheProvider;
    public final Pools.Pool pool;

    /**
     * Both parts are stored as given; the pool supplies reused jobs.
     */
    public DecodeJobFactory(DiskCacheProvider diskCacheProvider, Pools.Pool pool) {
        this.diskCacheProvider = diskCacheProvider;
        this.pool = pool;
    }
}
