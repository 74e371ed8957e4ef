/*
 * Stateless policy marker shared as one instance; ParcelableState writes it as code 0.
 */
package app.compose.state;

public final class NeverEqualPolicy implements SnapshotMutationPolicy {
    public static final NeverEqualPolicy INSTANCE = new NeverEqualPolicy();

    @Override
    public String toString() {
        return "NeverEqualPolicy";
    }
}
