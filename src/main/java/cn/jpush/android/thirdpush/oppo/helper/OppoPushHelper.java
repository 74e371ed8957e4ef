/*
 * Decides whether the Heytap push channel can be used on this device, loads its three credentials
 * and registers with it, all through static state shared by every caller. initialize runs the
 * device check once and caches the answer in supported, and both isSupported and register call it
 * first. register reads the credentials through loadConfig, from the Bundle passed in or, when
 * none of the three is there, from manifest meta-data, then hands them to HeytapPushManager.
 * Missing values or failures are reported through reportError with a code. shouldClearRegId
 * compares a hash of the credentials, the JPush app key and the SDK versions with the one stored
 * last, to tell whether the platform registration must be dropped.
 */
package cn.jpush.android.thirdpush.oppo.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import log.PushLog;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.service.OPushCallback;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class OppoPushHelper {

    private static final String TAG = "OPushHelper";

    /**
     * Cached result of the device check; it means something only once initialized is true.
     */
    private static boolean supported = false;
    /**
     * Set only after a check that finished; a null context or a thrown RuntimeException leaves it
     * false, so the next call runs the check again.
     */
    private static boolean initialized = false;

    /**
     * Credentials after loadConfig has removed an "OP-" prefix; null when the source value was
     * missing or three characters or fewer. The matching ...Name fields are the keys looked up in
     * both the API Bundle and the manifest meta-data.
     */
    private static String appKey;
    private static String appKeyName = "OPPO_APPKEY";
    private static String appId;
    private static String appIdName = "OPPO_APPID";
    private static String appSecret;
    private static String appSecretName = "OPPO_APPSECRET";

    /**
     * Application context kept from the first successful initialize, so no Activity is held here.
     */
    public static Context appContext;
    /**
     * Bundle from the first register call that passed a non-null one; later calls do not replace
     * it, and loadConfig reads it before the manifest.
     */
    private static Bundle apiConfig;

    public static void initialize(Context context) {
        if (!initialized) {
            if (context == null) {
                Logger.d(TAG, "context is null");
            } else {
                appContext = context.getApplicationContext();
                byte supportFlag = 0;
                if (isPushSupported(context)) {
                    supportFlag = 1;
                }

                supported = supportFlag != 0;
                Logger.kd(TAG, (supported ? "support " : "not support ") + "OPPO");
                initialized = true;
            }
        }
    }

    public static boolean isSupported(Context context) {
        initialize(context);
        return supported;
    }

    private static boolean isPushSupported(Context context) {
        // Only OPPO, REALME and ONEPLUS go on to the SDK check; the compare runs after
        // upper-casing, so "OnePlus" matches. Every other maker returns false without touching the
        // Heytap classes.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        } else if (TextUtils.equals(manufacturer, "OPPO") || TextUtils.equals(manufacturer, "REALME") || TextUtils.equals(manufacturer, "ONEPLUS")) {
            try {
                // The manager is initialised before isSupportPush is asked, and a push-capable ROM
                // still needs a matching service declared in the app.
                HeytapPushManager.init(context, true);
                if (HeytapPushManager.isSupportPush(context)) {
                    return hasPushService(context);
                }
                Logger.dd(TAG, "should not Use OPush");
                return false;
            } catch (Throwable throwable) {
                Logger.ke(TAG, "Please check *.jar files your project depends on, can't load class - com.heytap.msp.push.HeytapPushManager \nerror:" + throwable);
                throw new RuntimeException("Please check *.jar files your project depends on.", throwable);
            }
        } else {
            return false;
        }
    }

    /**
     * Constant id 4 for this channel, the same value reportError sends as rom_type; the context is
     * not used.
     */
    public static byte getPlatform(Context context) {
        return 4;
    }

    public static void register(Context context, Bundle bundle) {
        initialize(context);

        try {
            if (apiConfig == null) {
                apiConfig = bundle;
            }

            loadConfig(context);
            // All three credentials are needed. With any one missing nothing is registered and
            // code j10000 is reported, while an exception anywhere in the block reports j10001.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
                HeytapPushManager.register(context, appKey, appSecret, new OPushCallback());
                HeytapPushManager.getPushStatus();
                return;
            }
            reportError(context, "j10000");
            Logger.ke(TAG, "oppo sdk appkey 、appid appSecret or was empty,please check your manifest config");
        } catch (Throwable throwable) {
            reportError(context, "j10001");
            Logger.ke(TAG, "#unexpected - register error:", throwable);
        }

    }

    /**
     * Sends the code with a JSON extra of rom_type, plugin SDK version and vendor SDK version
     * through the action_send_exception action. Any failure while building or sending is
     * swallowed, so reporting cannot throw into the caller.
     */
    public static void reportError(Context context, String code) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            JSONObject extraJson = new JSONObject();
            extraJson.put("rom_type", String.valueOf(4));
            extraJson.put("plugin_sdk_ver", "5.9.0");
            extraJson.put("vendor_sdk_ver", getSdkVersion());
            bundle.putString("extra", extraJson.toString());
            JThirdPlatFormInterface.doAction(context, "action_send_exception", bundle);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the first enabled service in the package whose class is cls or a subclass of it, or
     * null. Each class is loaded with initialisation off through cls's class loader, so static
     * initialisers do not run, and a class that fails to load is skipped rather than ending the
     * search. Null or empty arguments, a missing package or no declared services all give null.
     */
    private static ServiceInfo findComponent(Context context, String packageName, Class cls) {
        if (context != null && !TextUtils.isEmpty(packageName) && cls != null) {
            try {
                PackageInfo packageInfo = JCoreHelper.getPackageInfo(context, packageName, PackageManager.GET_SERVICES);
                if (packageInfo == null) {
                    return null;
                } else {
                    ServiceInfo[] services = packageInfo.services;
                    if (services == null) {
                        return null;
                    } else if (services.length == 0) {
                        return null;
                    } else {
                        ServiceInfo[] serviceArray = services;
                        int count = services.length;

                        for (int index = 0; index < count; ++index) {
                            ServiceInfo service = serviceArray[index];

                            try {
                                if (cls.isAssignableFrom(Class.forName(service.name, false, cls.getClassLoader())) && service.enabled) {
                                    return service;
                                }
                            } catch (Throwable ignored) {
                            }
                        }

                        return null;
                    }
                }
            } catch (Throwable throwable) {
                PushLog.wwThrowable("getReceiver error:", throwable, TAG);
                return null;
            }
        } else {
            Logger.w(TAG, "Action - hasComponent, invalid param, context:" + context + ",packageName:" + packageName + ",cls:" + cls);
            return null;
        }
    }

    private static boolean hasPushService(Context context) {
        // The search runs over the app's own package.
        ServiceInfo service = findComponent(context, context.getPackageName(), CompatibleDataMessageCallbackService.class);
        if (service != null) {
            Logger.d(TAG, "found service:" + service.name);
            return true;
        } else {
            Logger.ww(TAG, "AndroidManifest.xml missing service extends oppo's PushService");
            return false;
        }
    }

    /**
     * Read straight from the Heytap manager; the context is not used.
     */
    public static String getRegistrationId(Context context) {
        return HeytapPushManager.getRegisterID();
    }

    public static void clearAllNotifications(Context context) {
        Logger.d(TAG, "clearAllNotification ");
        HeytapPushManager.clearNotifications();
    }

    /**
     * Each lazy getter reloads every credential when the one asked for is empty, so a value that
     * stays empty triggers a reload on each call.
     */
    public static String getAppId(Context context) {
        if (TextUtils.isEmpty(appId)) {
            loadConfig(context);
        }
        return appId;
    }

    private static String getAppSecret(Context context) {
        if (TextUtils.isEmpty(appSecret)) {
            loadConfig(context);
        }
        return appSecret;
    }

    public static String getAppKey(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            loadConfig(context);
        }

        return appKey;
    }

    /**
     * Manifest meta-data is read only when all three values are still empty after the API Bundle.
     * One value set through the API therefore suppresses the manifest for all three. Both steps
     * write straight into the static fields.
     */
    private static void loadConfig(Context context) {
        if (context == null) {
            Logger.w(TAG, "context was null");
        } else {
            try {
                try {
                    if (apiConfig != null) {
                        appKey = apiConfig.getString(appKeyName);
                        appId = apiConfig.getString(appIdName);
                        appSecret = apiConfig.getString(appSecretName);
                    } else {
                        Logger.d(TAG, "NO push  config from api.");
                    }
                } catch (Throwable throwable) {
                    // A failed API Bundle read is only logged and falls through to the manifest
                    // check.
                    Logger.d(TAG, "load push data defined from api error=" + throwable);
                }
                if (TextUtils.isEmpty(appSecret) && TextUtils.isEmpty(appKey) && TextUtils.isEmpty(appId)) {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo == null) {
                        Logger.w(TAG, "metadata: Can not get metaData from ApplicationInfo");
                        return;
                    }

                    Bundle metaData = applicationInfo.metaData;
                    if (metaData == null) {
                        Logger.d(TAG, "NO meta data defined in manifest.");
                        return;
                    }

                    appKey = metaData.getString(appKeyName);
                    appId = metaData.getString(appIdName);
                    appSecret = metaData.getString(appSecretName);
                    Logger.d(TAG, "use manifest push config");
                } else {
                    Logger.d(TAG, "use api push config");
                }

                // strip the "OP-" prefix from the configured values
                if (!TextUtils.isEmpty(appKey) && appKey.length() > 3) {
                    // Example: "OP-1a2b" becomes "1a2b" and a value without the prefix is kept as
                    // is, while a value such as "OP-" (length 3) counts as missing and is set to
                    // null.
                    if (appKey.startsWith("OP-")) {
                        appKey = appKey.substring(3, appKey.length());
                    }
                } else {
                    Logger.w(TAG, "metadata: " + appKeyName + " - not defined in manifest");
                    appKey = null;
                }
                if (!TextUtils.isEmpty(appId) && appId.length() > 3) {
                    if (appId.startsWith("OP-")) {
                        appId = appId.substring(3, appId.length());
                    }
                } else {
                    Logger.w(TAG, "metadata: " + appIdName + " - not defined in manifest");

                    appId = null;
                }
                if (!TextUtils.isEmpty(appSecret) && appSecret.length() > 3) {
                    if (appSecret.startsWith("OP-")) {
                        appSecret = appSecret.substring(3, appSecret.length());
                    }
                } else {
                    Logger.w(TAG, "metadata: " + appSecretName + " - not defined in manifest");

                    appSecret = null;
                }
            } catch (Throwable th) {
                // An exception, such as a failed package lookup, leaves the fields as they were at
                // that point, and the values are still logged below.
                PushLog.wThrowable("load plugin sdk config info error:", th, TAG);
            }
            Logger.kd(TAG, appKeyName + " value:" + appKey);
            Logger.kd(TAG, appIdName + " value:" + appId);
            // The secret is masked whenever it is non-empty.
            Logger.kd(TAG, appSecretName + " value:" + (TextUtils.isEmpty(appSecret) ? appSecret : "******"));
        }
    }

    /**
     * Empty string when the Heytap SDK cannot be queried.
     */
    public static String getSdkVersion() {
        try {
            return HeytapPushManager.getSDKVersionName();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Returns true when the stored fingerprint differs from the current one. A first run with
     * nothing stored only stores the new hash and returns false. An empty new hash returns true
     * without storing, and a change stores the new hash and returns true. Missing OPPO credentials
     * or a missing JPush app key give false without touching storage.
     */
    public static boolean shouldClearRegId(Context context) {
        String oppoappkey = getAppKey(context);
        String oppoappid = getAppId(context);
        String oppoappSecret = getAppSecret(context);
        if (!TextUtils.isEmpty(oppoappid) && !TextUtils.isEmpty(oppoappkey) && !TextUtils.isEmpty(oppoappSecret)) {
            String jappkey = JCoreHelper.getAppKey(context);
            if (TextUtils.isEmpty(jappkey)) {
                Logger.ii(TAG, "jpush appkey is empty,need not clear plugin rid");
                return false;
            } else {
                String oldBindAlias = Sp.get(context, Key.ThirdPush_ClearFlag());
                int jcoreSDKVersion = JCoreHelper.getJCoreSDKVersionInt();
                int jPushSDKVersion = JCoreHelper.getJPushSDKVersionInt();
                // The hash input is a plain concatenation, so a change to any credential, the
                // JPush app key or either SDK version number changes it.
                String newBindAlias = JThirdPlatFormInterface.toHash(oppoappkey + oppoappid + oppoappSecret + jappkey + jcoreSDKVersion + jPushSDKVersion);
                if (TextUtils.isEmpty(oldBindAlias)) {
                    Sp.set(context, Key.ThirdPush_ClearFlag().set(newBindAlias));
                    return false;
                } else if (TextUtils.isEmpty(newBindAlias)) {
                    return true;
                } else if (!TextUtils.equals(oldBindAlias, newBindAlias)) {
                    Sp.set(context, Key.ThirdPush_ClearFlag().set(newBindAlias));
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            Logger.ii(TAG, "OPPOappkey 、 appid  or appSecret is empty,need not clear plugin rid");
            return false;
        }
    }

    /**
     * Calls JPushInterface.isPushStopped through reflection; the class is passed as the receiver,
     * which a static method ignores. Any failure, including a result that is not a boolean, gives
     * false.
     */
    public static boolean isPushStopped(Context context) {
        try {
            Method declaredMethod = JPushInterface.class.getDeclaredMethod("isPushStopped", Context.class);
            Object invoke = declaredMethod.invoke(JPushInterface.class, context);
            boolean stopped = (boolean) invoke;
            Logger.ki(TAG, " isPushStopped:" + stopped);
            return stopped;
        } catch (Throwable throwable) {
            Logger.e(TAG, " isSupportHonorPush error:" + throwable);
        }
        return false;
    }

}
