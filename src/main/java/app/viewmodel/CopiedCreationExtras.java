package app.viewmodel;

import androidx.annotation.NonNull;

import util.Intrinsics;

public final class CopiedCreationExtras extends CreationExtras {

    /**
     * Copies data from the provided {@link CreationExtras} to this altered instance
     *
     * @param initialExtras {@code CreationExtras} used to copy from
     */
    public CopiedCreationExtras(@NonNull CreationExtras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        super();
        map.putAll(initialExtras.map);
    }
}
