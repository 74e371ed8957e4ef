package androidx.fragment.app;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ui.loader.LoaderViewModel;

/**
 * The factory of a loader manager's view model (mode 1).
 */
public final class b1_2 implements ViewModelProvider.Factory {
    public final int mode;

    public b1_2(int mode) {
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new LoaderViewModel();
    }
}
