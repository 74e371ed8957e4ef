package engine;

/**
 * The seven parts of an engine job factory, in constructor order: four executors, the job
 * listener, the resource listener and the job pool.
 */
public final class JobFactoryParts {
    /**
     * The fields are plain Objects, so a wrong order is not caught at compile time.
     */
    public Object diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor, jobListener, resourceListener, pool;
}
