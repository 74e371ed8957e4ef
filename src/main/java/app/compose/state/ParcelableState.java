/*
 * A MutableState that can be written to a Parcel. It writes the current value and then an integer
 * code for its policy; reading the parcel back is left to the shared CREATOR.
 */
package app.compose.state;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ParcelableState extends MutableState implements Parcelable {

    public ParcelableState(Object value, SnapshotMutationPolicy policy) {
        super(value, policy);
        Intrinsics.checkNotNullParameter(policy, "policy");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeValue(getValue());
        SnapshotMutationPolicy policy = this.policy;
        int policyType;

        // Policies are matched against the three singleton instances. For example,
        // StructuralEqualityPolicy.INSTANCE writes 1, and any other policy object makes
        // writeToParcel throw.
        if (Intrinsics.areEqual(policy, NeverEqualPolicy.INSTANCE)) {
            policyType = 0;
        } else if (Intrinsics.areEqual(policy, StructuralEqualityPolicy.INSTANCE)) {
            policyType = 1;
        } else if (Intrinsics.areEqual(policy, ReferentialEqualityPolicy.INSTANCE)) {
            policyType = 2;
        } else {
            throw new IllegalStateException("Only known types of MutableState's SnapshotMutationPolicy " +
                    "are supported");
        }

        // The code is written after the value, so a reader must take the value first and then the
        // int.
        parcel.writeInt(policyType);
    }

    public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelableStateCreator(2);

}
