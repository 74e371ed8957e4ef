package app.ui.loader;

import androidx.activity.result.e_2;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.t_2;

import app.collection.SparseObjectArray;
import app.support.IndexedCallback;

import java.io.PrintWriter;

public final class LoaderManagerImpl extends LoaderManagers {

    public final t_2 owner;
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(t_2 owner, ViewModelStore store) {
        this.owner = owner;
        this.viewModel = (LoaderViewModel) new IndexedCallback(store, LoaderViewModel.FACTORY, 0).get(LoaderViewModel.class);
    }

    public void dump(String prefix, PrintWriter writer) {
       SparseObjectArray loaders = viewModel.loaders;
        if (loaders.size > 0) {
            writer.print(prefix); writer.println("Loaders:");
            if (loaders.size > 0) {
                e_2.r(loaders.values[0]);
                writer.print(prefix); writer.print("  #"); writer.print(loaders.keys[0]);
                writer.print(": "); throw null;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        t_2 host = this.owner;
        String name;
        if (host == null) {
            sb.append("null");
        } else {
            name = host.getClass().getSimpleName();
            if (name.length() <= 0) {
                name = host.getClass().getName();
                int lastDot = name.lastIndexOf(46);
                if (lastDot > 0) {
                    name = name.substring(lastDot + 1);
                }
            }

            sb.append(name);
            sb.append('{');
            sb.append(Integer.toHexString(System.identityHashCode(host)));
        }

        sb.append("}}");
        return sb.toString();
    }

}
