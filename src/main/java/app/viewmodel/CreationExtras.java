package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values handed to a view-model factory when it creates a model; empty when made new.
 */
public class CreationExtras {
    /**
     * Keeps insertion order, and keys and values may be of any type.
     */
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
