package app.viewmodel;

import java.util.ArrayList;

import app.convert.ConverterEntry;
import factory.Factory;
import registry.FactoryEntry;

public final class InitializerRegistry {
    public final ArrayList entries;

    public synchronized Factory findFactory(Class cls) {
        int entryCount = this.entries.size();
        for (int i = 0; i < entryCount; i++) {
            FactoryEntry entry = (FactoryEntry) this.entries.get(i);
            if (entry.type.isAssignableFrom(cls)) {
                return entry.factory;
            }
        }
        return null;
    }

    public synchronized ArrayList findAssignableTypes(Class cls, Class cls2) {
        ArrayList assignableTypes;
        Class viewModelType;
        assignableTypes = new ArrayList();
        if (cls2.isAssignableFrom(cls)) {
            assignableTypes.add(cls2);
        } else {
            for (ConverterEntry entry : (ArrayList<ConverterEntry>) this.entries) {
                if (entry.inputType.isAssignableFrom(cls)) {
                    viewModelType = entry.outputType;
                    if (cls2.isAssignableFrom(viewModelType) && !assignableTypes.contains(viewModelType)) {
                        assignableTypes.add(viewModelType);
                    }
                }
            }
        }
        return assignableTypes;
    }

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
