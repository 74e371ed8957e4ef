package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;
import initializer.DefaultInitializer;

/**
 * Pairs a ViewModel class with the function that builds it.
 */
public final class ViewModelInitializer<T extends ViewModel> {
    @NonNull
    public final Class<T> viewModelClass;

    /**
     * An initializer that creates a {@link ViewModel} when a {@link ViewModelProvider.Factory} is asked
     * to produce an instance of {@link #viewModelClass}
     */
    @NonNull
    public final Function1 initializer;

    /**
     * Construct a {@code ViewModelInitializer} for a new ViewModel.
     *
     * @param clazz       the ViewModel class that the initializer can initialize when requested
     */
    public ViewModelInitializer(@NonNull Class<T> clazz) {
        this.viewModelClass = clazz;
        // Every instance made by this constructor shares DefaultInitializer.INSTANCE, so instances
        // differ only in viewModelClass.
        this.initializer = DefaultInitializer.INSTANCE;
    }
}
