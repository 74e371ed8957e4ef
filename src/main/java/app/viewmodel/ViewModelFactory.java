package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a ViewModel only for a class that has an initializer. Matching uses exact class equality,
 * so a subclass or supertype does not match.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * An array of {@link ViewModelInitializer}s used to create {@link ViewModel}s
     */
    public final ViewModelInitializer<?>[] initializers;

    /**
     * Construct a new factory from the provided {@link ViewModelInitializer}s. This class can't
     * create VMs for unspecified classes.
     */
    public ViewModelFactory(ViewModelInitializer<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @NonNull
    @Override
    public <VM extends ViewModel> VM create(@NonNull Class<VM> modelClass) {
        // The one-argument form starts from a copy of an empty CreationExtras.
        return create(modelClass, new CopiedCreationExtras(new CreationExtras()));
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public <VM extends ViewModel> VM create(@NonNull Class<VM> modelClass, @NonNull CopiedCreationExtras extras) {
        ViewModel viewModel = null;
        for (ViewModelInitializer<?> initializer : initializers) {
            // the last matching initializer decides the result
            if (Intrinsics.areEqual(initializer.viewModelClass, modelClass)) {
                Object result = initializer.initializer.invoke(extras);
                if (result instanceof ViewModel) {
                    viewModel = (ViewModel) result;
                } else {
                    // A later match that returns a non-ViewModel clears an earlier result, and the
                    // call then throws.
                    viewModel = null;
                }
            }
        }
        if (viewModel != null) {
            return (VM) viewModel;
        }
        // Thrown both when nothing matches and when the last match gave no ViewModel.
        throw new IllegalArgumentException(
                "No initializer set for given class " + modelClass.getName());
    }
}
