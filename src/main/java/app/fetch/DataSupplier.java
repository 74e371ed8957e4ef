package app.fetch;

/**
 * Supplies data on request. What load returns is up to the implementation.
 */
public interface DataSupplier {
    /**
     * 加载数据
     *
     * @return data
     */
    Object load();
}
