package androidx.appcompat.widget;

/**
 * The seven parts of an engine job factory, in constructor order: four executors, the job
 * listener, the resource listener and the job pool.
 */
public final class z3_2 {
    public Object a, b, c, d, e, f, g;
}
