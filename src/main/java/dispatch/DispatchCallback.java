package dispatch;

import android.os.Handler;
import android.os.Message;

/**
 * The main-looper callback of a manager; it takes no message itself, so the handler's own
 * handling runs.
 */
public final class DispatchCallback implements Handler.Callback {
    public final int mode;
    public final Object target;

    public DispatchCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Returning false leaves every message to the Handler's own handleMessage; mode and target are
     * only stored.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
