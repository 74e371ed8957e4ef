/*
 * Loader manager bound to a lifecycle owner. Its loaders live in a LoaderViewModel taken from the
 * owner's ViewModelStore, so the loader table belongs to that store rather than to this object.
 * toString gives a compact identity string for the manager and its host.
 */
package app.ui.loader;

import java.util.Objects;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.LifecycleOwner;

import app.collection.SparseObjectArray;
import androidx.lifecycle.ViewModelProvider;

import java.io.PrintWriter;

public final class LoaderManagerImpl extends LoaderManagers {

    public final LifecycleOwner owner;
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(LifecycleOwner owner, ViewModelStore store) {
        this.owner = owner;
        // ViewModelProvider returns the LoaderViewModel already held in this store if there is
        // one, and otherwise has FACTORY create it. Managers built on the same store therefore
        // share one loader table.
        this.viewModel = new ViewModelProvider(store, LoaderViewModel.FACTORY).get(LoaderViewModel.class);
    }

    public void dump(String prefix, PrintWriter writer) {
       SparseObjectArray loaders = viewModel.loaders;
        // Prints nothing when no loaders are registered.
        if (loaders.size > 0) {
            writer.print(prefix); writer.println("Loaders:");
            if (loaders.size > 0) {
                Objects.requireNonNull(loaders.values[0]);
                writer.print(prefix); writer.print("  #"); writer.print(loaders.keys[0]);
                writer.print(": "); throw null;
            }
        }
    }

    @Override
    public String toString() {
        // Builds text such as LoaderManager{1a2b3c in HostActivity{4d5e}}, with both numbers being
        // identity hashes in hex.
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        LifecycleOwner host = this.owner;
        String name;
        if (host == null) {
            sb.append("null");
        } else {
            name = host.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the code falls back to the full
            // class name and keeps only the part after the last dot. For example, a.b.Outer$1
            // becomes Outer$1.
            if (name.length() <= 0) {
                name = host.getClass().getName();
                int lastDot = name.lastIndexOf('.');
                if (lastDot > 0) {
                    name = name.substring(lastDot + 1);
                }
            }

            sb.append(name);
            sb.append('{');
            sb.append(Integer.toHexString(System.identityHashCode(host)));
        }

        // A single append closes both the host's brace and the outer LoaderManager brace.
        sb.append("}}");
        return sb.toString();
    }

}
