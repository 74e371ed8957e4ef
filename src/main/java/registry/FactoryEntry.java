package registry;

import factory.Factory;

/**
 * A factory registered for a data type (and its subtypes).
 */
public final class FactoryEntry {
    public final Class type;
    public final Factory factory;

    /**
     * The entry also serves subclasses of type, not only type itself.
     */
    public FactoryEntry(Class type, Factory factory) {
        this.type = type;
        this.factory = factory;
    }
}
