/*
 * Ignores the requested class and always returns a new LoaderViewModel, cast unchecked to T, so a
 * caller asking for any other model type gets a ClassCastException at its own assignment.
 */
package app.ui.loader;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The factory of a loader manager's view model (mode 1).
 */
public final class LoaderViewModelFactory implements ViewModelProvider.Factory {
    public final int mode;

    public LoaderViewModelFactory(int mode) {
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new LoaderViewModel();
    }
}
