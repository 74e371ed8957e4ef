package app.toast;

/**
 * The base class of ValueSetter.
 */
public class ToastUtil {
}
