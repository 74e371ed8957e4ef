/*
 * Holds the launch activity so the privacy dialog's handlers can reach it.
 */
package app.splash;

import android.app.Activity;

/**
 * Description:隐私弹窗所属的启动页
 */
public final class SplashRef {
    public final Activity activity;

    public SplashRef(Activity activity) {
        this.activity = activity;
    }
}
