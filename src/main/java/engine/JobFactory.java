/*
 * Holds everything an engine job factory needs: four Glide executors, the job and resource
 * listeners, and the job pool. All fields are final and set once in the constructor, so every job
 * made from one factory shares the same executors, listeners and pool.
 */
package engine;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

/**
 * Makes engine jobs that run on the four executors and report to the listeners, reusing jobs
 * from the pool.
 */
public final class JobFactory {
    public final GlideExecutor diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor;
    public final JobListener jobListener;
    public final ResourceListener resourceListener;
    public final Pools.Pool pool;

    /**
     * Arguments are stored as given, with no null checks, in the same order as JobFactoryParts
     * lists them.
     */
    public JobFactory(GlideExecutor diskCacheExecutor, GlideExecutor sourceExecutor, GlideExecutor sourceUnlimitedExecutor,
                      GlideExecutor animationExecutor, JobListener jobListener, ResourceListener resourceListener, Pools.Pool pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
