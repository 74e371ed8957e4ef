/*
 * Plain stand-in for JPush core's JPushInterface, for running the app's push code here (no JPush
 * service exists on this machine). Written from the app's calls, not from the maker's code.
 * init does the part JPush core does for its vendor plug-ins: it runs the helper for this device's
 * manufacturer, and the vendor token it gets reaches JThirdPlatFormInterface.doAction.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.jpush.android.thirdpush.honor.push.HonorPushHelper;
import cn.jpush.android.thirdpush.huawei.helper.HWPushHelper;
import cn.jpush.android.thirdpush.oppo.helper.OppoPushHelper;
import cn.jpush.android.thirdpush.vivo.helper.VivoPushHelper;

import java.util.Locale;
import java.util.UUID;

public class JPushInterface {
    /** Where the stand-in keeps what it holds: registration id, badge, vendor tokens and codes. */
    public static final String PREFS = "jpush_stand_in";

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        getRegistrationID(app);
        switch (Build.MANUFACTURER.toLowerCase(Locale.ROOT)) {
            case "honor":
                if (HonorPushHelper.isSupported(app)) {
                    HonorPushHelper.init2(app, null);
                    HonorPushHelper.getToken(app, true);
                    break;
                }
                // an Honor device without Honor push may still have HMS
            case "huawei":
                if (HWPushHelper.isSupported(app)) {
                    HWPushHelper.getToken2(app, true);
                }
                break;
            case "oppo":
            case "realme":
            case "oneplus":
                if (OppoPushHelper.isSupported(app)) {
                    OppoPushHelper.register(app, null);
                }
                break;
            case "vivo":
                if (VivoPushHelper.isSupported(app)) {
                    VivoPushHelper.register(app, null);
                    VivoPushHelper.getRegId2(app);
                }
                break;
        }
    }

    /** The id this device got from the stand-in: made once (19 hex digits), then kept. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** Keeps the count the launcher badge should show. */
    public static void setBadgeNumber(Context context, int num) {
        prefs(context).edit().putInt("badge_number", num).apply();
    }

    /**
     * Always false here; JPush reports whether stopPush was called.
     */
    public static boolean isPushStopped(Context context) {
        return false;
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
