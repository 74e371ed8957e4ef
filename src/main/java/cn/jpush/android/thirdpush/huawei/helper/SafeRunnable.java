/*
 * Wraps a task so that, while execute runs, the current thread's uncaught-exception handler
 * reports the failure with the task name and thread name and id. Subclasses set taskName and
 * implement execute.
 */
package cn.jpush.android.thirdpush.huawei.helper;

import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.helper.Logger;

public abstract class SafeRunnable implements Runnable {
    protected String taskName;
    private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            JThirdPlatFormInterface.onEvent(t, e);
            Logger.e("JHWRunnable", "name: " + SafeRunnable.this.taskName + ", thread id:" + (t != null ? t.getName() : "") + "-" + (t != null ? Long.valueOf(t.getId()) : "") + "\n e:" + e);
        }
    };

    public abstract void execute();

    @Override
    public void run() {
        // The handler is installed only for this run and cleared afterwards; if execute throws,
        // the clearing line is skipped and the exception propagates.
        Thread.currentThread().setUncaughtExceptionHandler(this.exceptionHandler);
        this.execute();
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }
}
