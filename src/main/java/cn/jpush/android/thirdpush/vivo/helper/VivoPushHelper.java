/*
 * Decides whether the vivo push channel can be used on this device, loads its app key and id and
 * turns push on, keeping every result in static fields shared by callers. initialize checks the
 * maker and the SDK once and caches the answer, and both isSupported and register call it first.
 * register stores the passed Bundle, loads credentials from it or from manifest meta-data,
 * initialises PushClient and reports each state change as an error code. The registration id
 * arrives through the listener set up in getRegId2 and is forwarded with registerToken.
 * shouldClearRegId compares a hash of the credentials, the JPush app key and the SDK versions with
 * the one stored last.
 */
package cn.jpush.android.thirdpush.vivo.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import log.PushLog;

import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class VivoPushHelper {

    /**
     * Cached device-check result, read only after initialized is set.
     */
    private static boolean supported = false;
    /**
     * Set only when the check finishes, so a null context or a thrown exception leaves it false
     * and the check runs again on the next call.
     */
    private static boolean initialized = false;

    /**
     * Credentials from the API Bundle or the manifest; null when the manifest value is missing or
     * empty.
     */
    private static String appKey;
    private static String appId;

    /**
     * Replaced on every register call, including with null.
     */
    private static Bundle apiConfig;

    public static void initialize(Context context) {
        if (!initialized) {
            if (context == null) {
                Logger.d("VivoPushHelper", "context is null");
            } else {
                String manufacturer;
                try {
                    // A failure reading the maker string is treated as an empty maker, which fails
                    // the check.
                    manufacturer = Build.MANUFACTURER;
                } catch (Throwable throwable) {
                    PushLog.wwThrowable("get MANUFACTURER failed - error:", throwable, "VivoPushHelper");
                    manufacturer = "";
                }

                byte supportFlag = 0;
                // Short-circuit: PushClient is queried only on a device whose maker equals VIVO,
                // ignoring case.
                if ("VIVO".equalsIgnoreCase(manufacturer) && checkPushSupport(context)) {
                    supportFlag = 1;
                }

                supported = supportFlag != 0;
                Logger.kd("VivoPushHelper", (supported ? "support " : "not support ") + "VIVO");
                initialized = true;
            }
        }
    }

    public static boolean isSupported(Context context) {
        initialize(context);
        return supported;
    }

    private static boolean checkPushSupport(Context context) {
        try {
            // A supported ROM still needs an enabled receiver in the app that extends
            // OpenClientPushMessageReceiver.
            if (PushClient.getInstance(context).isSupport()) {
                return hasReceiver(context);
            }
            Logger.kd("VivoPushHelper", "should not Use Vivo Push");
            return false;
        } catch (Throwable throwable) {
            Logger.ke("VivoPushHelper", "Please check *.jar files your project depends on, can't load class - com.vivo.push.PushClient \nerror:" + throwable);
            throw new RuntimeException("Please check *.jar files your project depends on.", throwable);
        }
    }

    /**
     * Constant 5, matching rom_type in reportError and the platform byte in registerToken; the
     * context is not used.
     */
    public static byte getPlatform(Context context) {
        return 5;
    }

    public static void register(final Context context, Bundle bundle) {
        initialize(context);

        try {
            apiConfig = bundle;
            loadConfig(context);
            // loadConfig has just run; these getters reload again only if a value is still empty.
            String vivoAppKey = VivoPushHelper.getAppKey(context);
            String vivoAppId = VivoPushHelper.getAppId(context);
            Logger.d("VivoPushHelper", "vivoAppKey:" + vivoAppKey + ",vivoAppId:" + vivoAppId);
            if (!TextUtils.isEmpty(vivoAppKey) && !TextUtils.isEmpty(vivoAppId)) {
                // The privacy agreement is set to true in the config before PushClient is
                // initialised and push is turned on.
                PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
                PushClient.getInstance(context).initialize(config);
                PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        Logger.kd("VivoPushHelper", "register state:" + state);
                        // Only the main process forwards the state, using the number as the report
                        // code; checkMainProcess counts a failed process lookup as main.
                        if (VivoPushHelper.isMainProcess(context)) {
                            VivoPushHelper.reportError(context, String.valueOf(state));
                        }

                    }
                });
            } else {
                // j10000 marks missing credentials and j10001 an exception during registration.
                reportError(context, "j10000");
                Logger.ke("VivoPushHelper", "vivo sdk appkey or appid was empty,please check your manifest config");
            }
        } catch (Throwable throwable) {
            reportError(context, "j10001");
            Logger.ee("VivoPushHelper", "register error#" + throwable);
        }

    }

    /**
     * Builds the code plus a JSON extra of rom_type, plugin SDK version and vendor SDK version and
     * hands it to action_send_exception; all failures are swallowed.
     */
    public static void reportError(Context context, String code) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            JSONObject extraJson = new JSONObject();
            extraJson.put("rom_type", String.valueOf(5));
            extraJson.put("plugin_sdk_ver", "5.9.0");
            extraJson.put("vendor_sdk_ver", getSdkVersion(context));
            bundle.putString("extra", extraJson.toString());
            JThirdPlatFormInterface.doAction(context, "action_send_exception", bundle);
        } catch (Throwable e) {
        }
    }

    /**
     * Passes the token with platform byte 5 to JPush under action_register_token.
     */
    public static void registerToken(String token, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putByte("platform", (byte) 5);
        JThirdPlatFormInterface.doAction(context, "action_register_token", bundle);
    }

    public static boolean isMainProcess(Context context) {
        return checkMainProcess(context);
    }

    private static boolean hasReceiver(Context context) {
        ActivityInfo receiver = findComponent(context, context.getPackageName(), OpenClientPushMessageReceiver.class);
        if (receiver != null) {
            Logger.d("VivoPushHelper", "found receiver:" + receiver.name);
            return true;
        } else {
            Logger.ww("VivoPushHelper", "AndroidManifest.xml missing receiver extends vivo's OpenClientPushMessageReceiver");
            return false;
        }
    }

    /**
     * Returns the first enabled receiver in the package whose class is cls or a subclass of it,
     * else null. Classes are resolved without initialisation through cls's class loader, and any
     * that fail to load are skipped. Invalid arguments, an unknown package or no declared
     * receivers all give null.
     */
    private static ActivityInfo findComponent(Context context, String packageName, Class cls) {
        if (context != null && !TextUtils.isEmpty(packageName) && cls != null) {
            try {
                PackageInfo packageInfo = JCoreHelper.getPackageInfo(context, packageName, PackageManager.GET_RECEIVERS);
                if (packageInfo == null) {
                    return null;
                } else {
                    ActivityInfo[] receivers = packageInfo.receivers;
                    if (receivers == null) {
                        return null;
                    } else if (receivers.length == 0) {
                        return null;
                    } else {
                        ActivityInfo[] receiverArray = receivers;
                        int count = receivers.length;

                        for (int index = 0; index < count; ++index) {
                            ActivityInfo receiver = receiverArray[index];

                            try {
                                if (cls.isAssignableFrom(Class.forName(receiver.name, false, cls.getClassLoader())) && receiver.enabled) {
                                    return receiver;
                                }
                            } catch (Throwable ignored) {
                            }
                        }

                        return null;
                    }
                }
            } catch (Throwable throwable) {
                PushLog.wwThrowable("getReceiver error:", throwable, "VivoPushHelper");
                return null;
            }
        } else {
            Logger.w("VivoPushHelper", "Action - hasComponent, invalid param, context:" + context + ",packageName:" + packageName + ",cls:" + cls);
            return null;
        }
    }

    /**
     * Lazy: an empty value calls loadConfig, which reloads both fields.
     */
    public static String getAppId(Context context) {
        if (TextUtils.isEmpty(appId)) {
            loadConfig(context);
        }
        return appId;
    }

    public static String getAppKey(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            loadConfig(context);
        }
        return appKey;
    }

    /**
     * The API Bundle wins only when it has both VIVO_APPKEY and VIVO_APPID; then the values are
     * persisted and the manifest is not read. Otherwise the manifest keys com.vivo.push.api_key
     * and com.vivo.push.app_id overwrite whatever the Bundle gave, including a single value it did
     * provide.
     */
    private static void loadConfig(Context context) {
        if (context == null) {
            Logger.w("VivoPushHelper", "context was null");
        } else {
            try {
                if (apiConfig != null) {
                    appKey = apiConfig.getString("VIVO_APPKEY");
                    appId = apiConfig.getString("VIVO_APPID");
                    if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appId)) {
                        Logger.d("VivoPushHelper", "use config data, appkey: " + appKey + ", appid: " + appId);
                        saveConfig(context);
                        return;
                    }
                }

                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo == null) {
                    Logger.w("VivoPushHelper", "metadata: Can not get metaData from ApplicationInfo");
                    return;
                }

                Bundle metaData = applicationInfo.metaData;
                if (metaData == null) {
                    Logger.d("VivoPushHelper", "NO meta data defined in manifest.");
                    return;
                }
                appKey = metaData.getString("com.vivo.push.api_key");
                // Read as Object because Android stores a numeric meta-data value as a number, not
                // a String; for example an id of 12345 comes back as an Integer and becomes
                // "12345".
                Object appIdValue = metaData.get("com.vivo.push.app_id");
                appId = appIdValue == null ? null : String.valueOf(appIdValue);
                // Empty strings are turned into null so that callers see one form of missing
                // value.
                if (TextUtils.isEmpty(appKey)) {
                    Logger.w("VivoPushHelper", "metadata: " + "com.vivo.push.api_key - not defined in manifest");
                    appKey = null;
                }

                if (TextUtils.isEmpty(appId)) {
                    Logger.w("VivoPushHelper", "metadata: " + "com.vivo.push.app_id - not defined in manifest");
                    appId = null;
                }
            } catch (Throwable throwable) {
                PushLog.wThrowable("load plugin sdk config info error:", throwable, "VivoPushHelper");
            }

            Logger.kd("VivoPushHelper", "com.vivo.push.api_key value:" + appKey);
            Logger.kd("VivoPushHelper", "com.vivo.push.app_id value:" + appId);
        }
    }

    /**
     * Writes both values under three pairs of key names into a private preferences file. commit
     * makes the write finish before loadConfig returns. Nothing is written unless both values are
     * non-empty.
     */
    private static void saveConfig(Context context) {
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appId)) {
            SharedPreferences preferences = context.getSharedPreferences("com.vivo.push_preferences.appconfig_v1", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putString("APP_APIKEY", appKey);
                    editor.putString("APP_APPID", appId);
                    editor.putString("com.vivo.push.api_key", appKey);
                    editor.putString("com.vivo.push.app_id", appId);
                    editor.putString("api_key", appKey);
                    editor.putString("app_id", appId);
                    editor.commit();
                    Logger.d("VivoPushHelper", "update appkey config success");
                }
            }

        }
    }

    /**
     * Asks PushClient for the id and always returns null. onFail reports the failure code, and
     * onSuccess reports "0" and passes the token to registerToken. The application context is
     * captured, so the callbacks do not hold the caller's context.
     */
    public static String getRegId2(final Context context) {
        try {
            final Context appContext = context.getApplicationContext();
            PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                @Override
                public void onFail(Integer code) {
                    reportError(appContext, "" + code);
                    Logger.kd("VivoPushHelper", "getRegId Vivo failed code=" + code);
                }

                @Override
                public void onSuccess(String token) {
                    reportError(appContext, "0");
                    Logger.kd("VivoPushHelper", "getRegId Vivo success token:" + token);
                    VivoPushHelper.registerToken(token, appContext);
                }
            });

            // the id is delivered asynchronously through the listener above
            Logger.kd("VivoPushHelper", "VIVO regId:null");
        } catch (Throwable e) {
            Logger.kw("VivoPushHelper", "get Token error#" + e);
        }

        return null;
    }

    /**
     * Empty string if PushClient cannot be queried.
     */
    public static String getSdkVersion(Context context) {
        try {
            return PushClient.getInstance(context).getVersion() + "_" + PushClient.getInstance(context).getVersion();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Compares the current process name, fetched by reflection from AndroidUtil, with the package
     * name, which is the default name of the main process. Any reflection failure returns true.
     */
    private static boolean checkMainProcess(Context context) {
        try {
            Method method = Class.forName("cn.jpush.android.util.AndroidUtil").getDeclaredMethod("getCurProcessName", Context.class);
            String processName = (String) method.invoke(Class.forName("cn.jpush.android.util.AndroidUtil"), context);
            return TextUtils.equals(processName, context.getPackageName());
        } catch (Throwable throwable) {
            return true;
        }
    }

    /**
     * Gives false without storing anything when either vivo credential or the JPush app key is
     * empty. Otherwise the hash of the concatenated credentials, JPush app key and both SDK
     * version numbers is compared with the stored one. With nothing stored, it stores the hash and
     * gives false. An empty new hash gives true without storing, a different hash is stored and
     * gives true, and an equal one gives false.
     */
    public static boolean shouldClearRegId(Context context) {
        String vivoappkey = getAppKey(context);
        String vivoappid = getAppId(context);
        if (!TextUtils.isEmpty(vivoappid) && !TextUtils.isEmpty(vivoappkey)) {
            String jappkey = JCoreHelper.getAppKey(context);
            if (TextUtils.isEmpty(jappkey)) {
                Logger.ii("VivoPushHelper", "jpush appkey is empty,need not clear plugin rid");
                return false;
            } else {
                String oldBindAlias = Sp.get(context, Key.ThirdPush_ClearFlag());
                int jcoreSDKVersion = JCoreHelper.getJCoreSDKVersionInt();
                int jPushSDKVersion = JCoreHelper.getJPushSDKVersionInt();
                String newBindAlias = JThirdPlatFormInterface.toHash(vivoappkey + vivoappid + jappkey + jcoreSDKVersion + jPushSDKVersion);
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
            Logger.ii("VivoPushHelper", "VIVOappkey or appid is empty,need not clear plugin rid");
            return false;
        }
    }

}
