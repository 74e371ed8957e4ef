/*
 * Rebuilds a ParcelableState from a parcel by reading the stored value and then an int policy
 * code, mapping 0, 1 and 2 to the never-equal, structural and referential equality policies. The
 * read order must match the write order, and a code outside 0 to 2 throws instead of picking a
 * policy.
 */
package app.compose.state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back a ParcelableState (mode 2): the value, then the policy code 0, 1 or 2 that
 * writeToParcel wrote.
 */
public final class ParcelableStateCreator implements Parcelable.ClassLoaderCreator<ParcelableState> {
    public final int mode;

    public ParcelableStateCreator(int mode) {
        this.mode = mode;
    }

    @Override
    public ParcelableState createFromParcel(Parcel parcel, ClassLoader loader) {
        // Falls back to this class's own loader when none is given; the no-loader overload passes
        // null to reach this case.
        Object value = parcel.readValue(loader != null ? loader : getClass().getClassLoader());
        int policyType = parcel.readInt();
        SnapshotMutationPolicy policy;
        if (policyType == 0) {
            policy = NeverEqualPolicy.INSTANCE;
        } else if (policyType == 1) {
            policy = StructuralEqualityPolicy.INSTANCE;
        } else if (policyType == 2) {
            policy = ReferentialEqualityPolicy.INSTANCE;
        } else {
            throw new IllegalStateException("Unsupported MutableState policy " + policyType + " was restored");
        }
        return new ParcelableState(value, policy);
    }

    @Override
    public ParcelableState createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }

    @Override
    public ParcelableState[] newArray(int size) {
        return new ParcelableState[size];
    }
}
