/*
 * Builds a LoaderManagerImpl for a lifecycle owner. The owner must also be a ViewModelStoreOwner,
 * or the cast throws ClassCastException.
 */
package app.ui.loader;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;

public abstract class LoaderManagers {

    public static LoaderManagerImpl create(LifecycleOwner owner) {
        return new LoaderManagerImpl(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
    }
}
