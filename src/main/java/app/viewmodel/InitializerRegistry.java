/*
 * Keeps an untyped list of entries and answers two lookups against it under the instance lock.
 * findFactory returns the factory of the first FactoryEntry whose type is a supertype of the given
 * class. findAssignableTypes collects the output types reachable from an input class. One method
 * casts the list to FactoryEntry and the other to ConverterEntry, so a registry must hold the
 * entry type of the method called on it.
 */
package app.viewmodel;

import java.util.ArrayList;

import app.convert.ConverterEntry;
import factory.Factory;
import registry.FactoryEntry;

public final class InitializerRegistry {
    public final ArrayList entries;

    public synchronized Factory findFactory(Class cls) {
        int entryCount = this.entries.size();
        // Entries are checked in list order and the first match wins, so an entry for a broad type
        // placed before a narrower one hides it.
        for (int i = 0; i < entryCount; i++) {
            FactoryEntry entry = (FactoryEntry) this.entries.get(i);
            if (entry.type.isAssignableFrom(cls)) {
                return entry.factory;
            }
        }
        return null;
    }

    public synchronized ArrayList findAssignableTypes(Class inputClass, Class outputClass) {
        ArrayList assignableTypes;
        Class outputType;
        assignableTypes = new ArrayList();
        // When the input is already of the output type, only outputClass is returned and the
        // entries are not consulted.
        if (outputClass.isAssignableFrom(inputClass)) {
            assignableTypes.add(outputClass);
        } else {
            for (ConverterEntry entry : (ArrayList<ConverterEntry>) this.entries) {
                if (entry.inputType.isAssignableFrom(inputClass)) {
                    outputType = entry.outputType;
                    // The contains check keeps each output type once even when several entries
                    // produce it; the result keeps first-seen order and is empty when nothing
                    // matches.
                    if (outputClass.isAssignableFrom(outputType) && !assignableTypes.contains(outputType)) {
                        assignableTypes.add(outputType);
                    }
                }
            }
        }
        return assignableTypes;
    }

    /**
     * Every kind, unknown ones included, starts with a new empty list; kind has no other effect.
     */
    public InitializerRegistry(int kind) {
        switch (kind) {
            case 1:
                entries = new ArrayList();
                return;
            case 2:
                entries = new ArrayList();
                return;
            case 3:
                entries = new ArrayList();
                return;
            case 4:
                entries = new ArrayList();
                return;
            default:
                entries = new ArrayList();
                return;
        }
    }
}
