/*
 * Stateless singleton mutation policy with no behaviour of its own; ParcelableState encodes it as
 * code 2.
 */
package app.compose.state;

public final class ReferentialEqualityPolicy implements SnapshotMutationPolicy {
    public static final ReferentialEqualityPolicy INSTANCE = new ReferentialEqualityPolicy();

    @Override
    public String toString() {
        return "ReferentialEqualityPolicy";
    }
}
