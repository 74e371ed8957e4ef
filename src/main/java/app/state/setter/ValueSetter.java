/*
 * Abstract base, extending ToastUtil, for objects that accept a value through setValue.
 */
package app.state.setter;

import toast.ToastUtil;

public abstract class ValueSetter extends ToastUtil {

    public ValueSetter(){}

    abstract public void setValue(Object value);
}
