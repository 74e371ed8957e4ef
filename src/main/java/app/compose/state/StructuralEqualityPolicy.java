/*
 * Stateless singleton mutation policy; ParcelableState encodes it as code 1 when writing a parcel.
 */
package app.compose.state;

public final class StructuralEqualityPolicy implements SnapshotMutationPolicy {
    public static final StructuralEqualityPolicy INSTANCE = new StructuralEqualityPolicy();

    @Override
    public String toString() {
        return "StructuralEqualityPolicy";
    }
}
