package solver;

import androidx.core.util.Pools;

/**
 * A pool of at most maxPoolSize spare objects for the solver to reuse.
 */
public final class ObjectPool extends Pools.SimplePool<Object> {
    public final int kind;

    /**
     * maxPoolSize must be positive, because SimplePool throws otherwise.
     */
    public ObjectPool(int maxPoolSize, int kind) {
        super(maxPoolSize);
        this.kind = kind;
    }
}
