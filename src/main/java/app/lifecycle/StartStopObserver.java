/*
 * Keeps a started flag on a shared StartStateHolder in step with a lifecycle: ON_START sets it
 * true, ON_STOP sets it false, and every other event leaves the last value unchanged.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public final class StartStopObserver implements LifecycleEventObserver {
    public final StartStateHolder owner;

    public StartStopObserver(StartStateHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        StartStateHolder owner = this.owner;
        // null check on the owner
        Intrinsics.checkNotNullParameter(owner, "this$0");
        boolean started;
        if (event == Lifecycle.Event.ON_START) {
            started = true;
        } else {
            // Events such as ON_RESUME or ON_PAUSE return here, so the flag only ever reflects the
            // most recent start or stop.
            if (event != Lifecycle.Event.ON_STOP) {
                return;
            }
            started = false;
        }
        owner.isStarted = started;
    }
}
