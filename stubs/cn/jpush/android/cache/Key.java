/*
 * Plain stand-in for JPush core's cache Key, for running the app's push code here: a name, and
 * the value to store under it. Written from the callers, not from the maker's code.
 */
package cn.jpush.android.cache;

public class Key<T> {
    final String name;
    final T value;

    private Key(String name, T value) {
        this.name = name;
        this.value = value;
    }

    /** The hash the plug-ins keep to see whether their vendor id must be cleared. */
    public static Key<String> ThirdPush_ClearFlag() {
        return new Key<>("ThirdPush_ClearFlag", "");
    }

    public Key<T> set(T value) {
        return new Key<>(name, value);
    }
}
