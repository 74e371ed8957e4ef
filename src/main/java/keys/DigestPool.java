package keys;

import androidx.core.util.Pools;

import app.fetch.DataSupplier;

/**
 * Up to 10 spare digest containers; when none is spare, the supplier makes a new one.
 */
public final class DigestPool extends Pools.SynchronizedPool<DigestContainer> {
    public final DataSupplier supplier;

    public DigestPool(DataSupplier supplier) {
        super(10);
        this.supplier = supplier;
    }

    @Override
    public DigestContainer acquire() {
        // An empty pool falls back to the supplier. Its result is cast, so the supplier must yield
        // a DigestContainer.
        DigestContainer container = super.acquire();
        return container != null ? container : (DigestContainer) supplier.load();
    }
}
