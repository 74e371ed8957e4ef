package initializer;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

/**
 * The initializer a ViewModelInitializer starts with: it ignores the creation extras and makes a
 * plain ViewModel.
 */
public final class DefaultInitializer implements Function1<Object, ViewModel> {
    /**
     * One shared instance is used, but each invoke still returns a new ViewModel.
     */
    public static final DefaultInitializer INSTANCE = new DefaultInitializer();

    @Override
    public ViewModel invoke(Object extras) {
        return new ViewModel() {
        };
    }
}
