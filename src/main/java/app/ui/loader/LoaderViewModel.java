/*
 * ViewModel that owns LoaderManagerImpl's int-keyed loader table. One instance per ViewModelStore
 * is created through the shared FACTORY, and onCleared resets the table when the store clears it.
 */
package app.ui.loader;

import java.util.Objects;
import androidx.lifecycle.ViewModel;

import app.collection.SparseObjectArray;

public final class LoaderViewModel extends ViewModel {

    public static final LoaderViewModelFactory FACTORY = new LoaderViewModelFactory(1);

    public final SparseObjectArray loaders = new SparseObjectArray();

    @Override
    public void onCleared() {
        int size = loaders.size;
        if (size > 0) {
            Objects.requireNonNull(loaders.values[0]);
            throw null;
        }

        Object[] objects = loaders.values;
        for (int i = 0; i < size; i++) {
            objects[i] = null;
        }
        loaders.size = 0;
    }

}
