package app.ui.loader;

import androidx.activity.result.e_2;
import androidx.fragment.app.b1_2;
import androidx.lifecycle.p0_2;

import app.collection.SparseObjectArray;

public final class LoaderViewModel extends p0_2 {

    public static final b1_2 FACTORY = new b1_2(1);

    public final SparseObjectArray loaders = new SparseObjectArray();

    @Override
    public void b() {
        int size = loaders.size;
        if (size > 0) {
            e_2.r(loaders.values[0]);
            throw null;
        }

        Object[] objects = loaders.values;
        for (int i = 0; i < size; i++) {
            objects[i] = null;
        }
        loaders.size = 0;
    }

}
