package app.ui.loader;

import java.util.Objects;
import androidx.fragment.app.b1_2;
import androidx.lifecycle.ViewModel;

import app.collection.SparseObjectArray;

public final class LoaderViewModel extends ViewModel {

    public static final b1_2 FACTORY = new b1_2(1);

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
