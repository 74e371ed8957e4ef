package app.viewmodel;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class CopiedCreationExtras extends CreationExtras {

    /**
     * Copies data from the provided {@link CreationExtras} to this altered instance
     *
     * @param initialExtras {@code CreationExtras} used to copy from
     */
    public CopiedCreationExtras(@NonNull CreationExtras initialExtras) {
        super();
        // Fails on a null argument before the map copy is reached.
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Every entry of the source is added, and keys already present here are overwritten.
        map.putAll(initialExtras.map);
    }
}
