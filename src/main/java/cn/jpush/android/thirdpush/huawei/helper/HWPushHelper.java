/*
 * Decides once per process whether the device should use the HMS push channel, and fetches and
 * forwards the push token. Device checks combine the manufacturer string, system properties read
 * by reflection, HMS availability, the Honor push SDK and a declared HmsMessageService subclass.
 * The result is cached in static fields by init. The app id comes from the config bundle, then the
 * AGConnect config, then manifest meta-data. Tokens, tapped notifications and error codes are
 * passed on through JThirdPlatFormInterface.doAction. Most methods catch Throwable and fall back
 * to empty, null or false, except isHmsAvailable, which rethrows.
 */
package cn.jpush.android.thirdpush.huawei.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import log.PushLog;

import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;

import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.init.AutoInitHelper;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class HWPushHelper {
    private static String nonDigitRegex = "[^0-9]";
    /**
     * Cached HMS app id; only a non-empty value counts as cached, so an empty lookup is retried on
     * the next getAppId call.
     */
    private static String appId = "";
    /**
     * initialized and supported are written together under init's lock; supported is meaningful
     * only once initialized is true.
     */
    private static boolean initialized;
    private static boolean supported;
    private static Bundle configBundle;
    private static String pushVersion = "";
    /**
     * Application meta-data bundle cached by getMetaData after the first successful lookup.
     */
    private static Bundle metaData;
    /**
     * Null until checkAppInstalled first runs; afterwards it holds that call's answer for the rest
     * of the process.
     */
    private static Boolean appInstalled;

    /**
     * Compares dotted or underscored numeric versions part by part and returns -1, 0 or 1. The
     * shorter array is padded with nulls, which count as 0. For example, "4.1" vs "10.0.1" pads to
     * [4,1,0] and stops at 4 < 10, returning -1. A non-numeric part throws and falls back to
     * String.compareTo.
     */
    private static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        } else {
            try {
                String[] version1Array = version1.split("[._]");
                String[] version2Array = version2.split("[._]");
                if (version1Array.length > version2Array.length) {
                    version2Array = Arrays.copyOf(version2Array, version1Array.length);
                } else if (version1Array.length < version2Array.length) {
                    version1Array = Arrays.copyOf(version1Array, version2Array.length);
                }

                for (int i = 0; i < version1Array.length; ++i) {
                    long v1 = TextUtils.isEmpty(version1Array[i]) ? 0L : Long.parseLong(version1Array[i]);
                    long v2 = TextUtils.isEmpty(version2Array[i]) ? 0L : Long.parseLong(version2Array[i]);
                    long diff = v1 - v2;
                    if (diff > 0L) {
                        return 1;
                    }

                    if (diff < 0L) {
                        return -1;
                    }
                }

                return 0;
            } catch (Throwable e) {
                return version1.compareTo(version2);
            }
        }
    }

    /**
     * Returns null when ApplicationInfo is missing, "" when the key is absent or the lookup
     * throws, and otherwise String.valueOf of the stored value, so numeric meta-data comes back as
     * text.
     */
    private static String getMetaData(Context context, String key) {
        try {
            // A null bundle is not cached, so an app with no meta-data queries the PackageManager
            // on every call.
            if (metaData == null) {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo == null) {
                    Logger.w("HWPushHelper", "metadata: Can not get metaData from ApplicationInfo");
                    return null;
                }

                metaData = applicationInfo.metaData;
            }

            if (metaData != null) {
                Object value = metaData.get(key);
                if (value != null) {
                    return String.valueOf(value);
                }
            } else {
                Logger.w("HWPushHelper", "NO meta data defined in manifest.");
            }
        } catch (Throwable e) {
            PushLog.wwThrowable("get  meta error:", e, "HWPushHelper");
        }

        return "";
    }

    /**
     * Resolves the app id from the cached value first, then the config bundle's HW_APPID (also
     * persisted), then AGConnect's client/app_id, then manifest meta-data. It returns null only
     * when context is null and nothing is cached.
     */
    public static String getAppId(Context context) {
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        } else if (context == null) {
            Logger.ww("HWPushHelper", "getAppID error context was null");
            return null;
        } else {
            if (configBundle != null) {
                appId = configBundle.getString("HW_APPID");
                Logger.d("HWPushHelper", "use config data, app_id: " + appId);
                saveAppId(context);
            }

            if (TextUtils.isEmpty(appId)) {
                appId = getAppIdFromJson(context);
                if (TextUtils.isEmpty(appId)) {
                    appId = getAppIdFromMeta(context);
                }
            }

            return appId;
        }
    }

    public static void sendToken(Context context, String token) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putByte("platform", (byte)2);
            JThirdPlatFormInterface.doAction(context, "action_register_token", bundle);
        } catch (Throwable e) {
            PushLog.wMessage(e, new StringBuilder("sendToken error:"), "HWPushHelper");
        }
    }

    /**
     * Defaults to true; only the meta-data string "false" for hw_check_app_installed turns it off.
     * Synchronized so the lazy cache is set once.
     */
    private static synchronized boolean checkAppInstalled(Context context) {
        if (appInstalled != null) {
            return appInstalled;
        } else {
            appInstalled = true;
            String check = getMetaData(context, "hw_check_app_installed");
            if ("false".equals(check)) {
                appInstalled = false;
            }

            return appInstalled;
        }
    }

    /**
     * Caches only a non-empty version. A value without a colon, or a missing key (read as "null"),
     * throws on temp[1] and leaves "" to be retried next time.
     */
    public static String getHuaweiVersion(Context context) {
        if (!TextUtils.isEmpty(pushVersion)) {
            return pushVersion;
        } else {
            try {
                String version = String.valueOf(getMetaData(context, "com.huawei.hms.client.service.name:push"));
                // the meta value has the form name:version
                String[] temp = version.split(":");
                pushVersion = temp[1];
            } catch (Throwable e) {
                PushLog.wwThrowable("get huawei version from meta error:", e, "HWPushHelper");
            }
            return pushVersion;
        }
    }

    /**
     * Tracks whether the appkey or the SDK version ints changed since the last call, using a
     * stored hash. The first call stores the hash and returns false. A different stored hash is
     * replaced and returns true. An empty computed hash returns true without storing anything.
     */
    public static boolean needClearRid(Context context) {
        String appkey = JCoreHelper.getAppKey(context);
        if (TextUtils.isEmpty(appkey)) {
            Logger.ii("HWPushHelper", "jpush appkey is empty,need not clear plugin rid");
            return false;
        } else {
            String str = Sp.get(context, Key.ThirdPush_ClearFlag());
            String key = JThirdPlatFormInterface.toHash(util.TextUtil.builder(appkey).append(JCoreHelper.getJCoreSDKVersionInt()).append(JCoreHelper.getJPushSDKVersionInt()).toString());
            if (TextUtils.isEmpty(str)) {
                Sp.set(context, Key.ThirdPush_ClearFlag().set(key));
                return false;
            } else if (TextUtils.isEmpty(key)) {
                return true;
            } else if (!TextUtils.equals(str, key)) {
                Sp.set(context, Key.ThirdPush_ClearFlag().set(key));
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Applies three rules by lowercased manufacturer. The first covers "huawei", or "honor" when
     * Honor push is unsupported and the system reports a Magic OS name; these need EMUI 4.1 or
     * later, HMS and the service. Manufacturers in the exclusion list return false. Any other
     * manufacturer needs no Honor push, plus HMS and the service, and also reports code j10003.
     */
    private static boolean isHuaweiDevice(Context context) {
        String manufacturer = "";

        try {
            manufacturer = Build.MANUFACTURER;
            manufacturer = manufacturer.toLowerCase();
        } catch (Throwable e) {
            PushLog.wwThrowable("get manufacturer error:", e, "HWPushHelper");
        }

        if (!TextUtils.isEmpty(manufacturer)) {
            // && binds tighter than ||, so the Honor and Magic OS conditions apply only to the
            // "honor" case, not to "huawei".
            if ("huawei".equals(manufacturer) || "honor".equals(manufacturer) && !isHonorPushSupported(context) && isMagicOs()) {
                boolean isHuawei = isEmuiOs() && isHmsAvailable(context) && checkPushService(context);
                if (isHuawei) {
                    // HMS automatic initialization is turned off whenever this path decides the
                    // device is supported.
                    AutoInitHelper.setAutoInitEnabled(context, false);
                }

                return isHuawei;
            }

            if (TextUtils.equals(manufacturer, "meizu") || TextUtils.equals(manufacturer, "honor") || TextUtils.equals(manufacturer, "oppo") || TextUtils.equals(manufacturer, "realme") || TextUtils.equals(manufacturer, "oneplus") || TextUtils.equals(manufacturer, "vivo") || TextUtils.equals(manufacturer, "xiaomi") || TextUtils.equals(manufacturer, "blackshark")) {
                return false;
            }

            boolean realHuawei = !isHonorPushSupported(context) && isHmsAvailable(context) && checkPushService(context);
            if (realHuawei) {
                AutoInitHelper.setAutoInitEnabled(context, false);
                sendException(context, "j10003", "hw: " + manufacturer);
            }

            return realHuawei;
        } else {
            return false;
        }
    }

    private static String getAppIdFromMeta(Context context) {
        String appId = "";

        try {
            appId = getMetaData(context, "com.huawei.hms.client.appid");
            // The meta value may carry an "appid=" prefix, which is stripped to leave the bare id.
            if (!TextUtils.isEmpty(appId) && appId.startsWith("appid=")) {
                appId = appId.replace("appid=", "");
            }
        } catch (Throwable e) {
            PushLog.wwThrowable("get huawei appId from meta error:", e, "HWPushHelper");
        }

        Logger.kd("HWPushHelper", "get huawei appId from meta - com.huawei.hms.client.appid value:" + appId);
        return appId;
    }

    /**
     * Returns the first enabled service declared by the package whose class is cls or a subclass
     * of it. Classes are loaded through cls's class loader without static initialization. Services
     * whose class cannot be loaded are skipped, and null covers every not-found or failure case.
     */
    private static ServiceInfo findService(Context context, String packageName, Class<?> cls) {
        if (context != null && !TextUtils.isEmpty(packageName) && cls != null) {
            try {
                PackageInfo packageInfo = JCoreHelper.getPackageInfo(context, packageName, PackageManager.GET_SERVICES);
                if (packageInfo != null) {
                    ServiceInfo[] services = packageInfo.services;
                    if (services != null && services.length != 0) {
                        for (ServiceInfo service : services) {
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
                return null;
            } catch (Throwable e) {
                PushLog.wwThrowable("getReceiver error:", e, "HWPushHelper");
            }
            return null;
        } else {
            Logger.w("HWPushHelper", "Action - hasComponent, invalid param, context:" + context + ",packageName:" + packageName + ",cls:" + cls);
            return null;
        }
    }

    private static void reportCode(Context context, String code) {
        sendException(context, code, "");
    }

    /**
     * Keeps only the digits of the throwable's message, e.g. "error 123: x" becomes "123". A null
     * message makes the matcher throw, which yields "".
     */
    private static String cleanMessage(Throwable t) {
        try {
            Pattern pattern = Pattern.compile(nonDigitRegex);
            Matcher matcher = pattern.matcher(t.getMessage());
            return matcher.replaceAll("").trim();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Reads the same property as isEmuiOs and matches magicui or magicos case-insensitively.
     */
    private static boolean isMagicOs() {
        String systemName = getSystemProperty("ro.build.version.emui");
        Logger.kd("HWPushHelper", "isEmotionOs name:" + systemName);
        if (!TextUtils.isEmpty(systemName)) {
            systemName = systemName.toLowerCase();
            if (systemName.contains("magicui") || systemName.contains("magicos")) {
                Logger.kd("HWPushHelper", "isEmotionOs true");
                return true;
            }
        }

        return false;
    }

    /**
     * Always returns null; the token is obtained asynchronously by TokenTask and forwarded through
     * sendToken when isNeedReport is set. Newer SDK versions, by the two thresholds, run the task
     * on JCore's executor with the application context; older ones get a new thread.
     */
    public static String getToken2(Context context, boolean isNeedReport) {
        try {
            if (context == null) {
                Logger.d("HWPushHelper", "context is null");
                return null;
            }

            TokenTask run = new TokenTask(context, isNeedReport);
            if (JCoreHelper.getJCoreSDKVersionInt() >= 238 && JCoreHelper.getJPushSDKVersionInt() >= 366) {
                JCoreHelper.futureExecutor(context.getApplicationContext(), run);
            } else {
                (new Thread(run)).start();
            }
        } catch (Throwable e) {
            PushLog.wMessage(e, new StringBuilder("get token error:"), "HWPushHelper");
        }

        return null;
    }

    private static boolean checkPushService(Context context) {
        try {
            ServiceInfo service = findService(context, context.getPackageName(), HmsMessageService.class);
            if (service != null) {
                Logger.dd("HWPushHelper", "found service:" + service.name);
                return true;
            } else {
                Logger.ww("HWPushHelper", "AndroidManifest.xml missing service extends huawei's PushService");
                return false;
            }
        } catch (Throwable e) {
            PushLog.wwThrowable("checkService error:", e, "HWPushHelper");
            return false;
        }
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) through reflection. Any failure
     * yields "".
     */
    private static String getSystemProperty(String key) {
        String str = "";

        try {
            Class<?>[] paramTypes = new Class[]{String.class};
            Object[] params = new Object[]{key};
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getter = systemProperties.getDeclaredMethod("get", paramTypes);
            Object returnObject = getter.invoke(systemProperties, params);
            str = (String)returnObject;
            Logger.d("HWPushHelper", "get " + key + " version is:" + str);
        } catch (Throwable e) {
            Logger.e("HWPushHelper", PushLog.builder(" get ", key, "wrong error:").append(e.getMessage()).toString());
            return "";
        }

        return str;
    }

    /**
     * True only when the EMUI property, lowercased and stripped of "emotionui_", compares at least
     * 4.1. For example, "EmotionUI_9.1.0" gives 9.1.0 and true, while "EmotionUI_4.0" gives 4.0
     * and false.
     */
    private static boolean isEmuiOs() {
        String emuiVersion = "";

        try {
            Class<?>[] paramTypes = new Class[]{String.class};
            Object[] params = new Object[]{"ro.build.version.emui"};
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getter = systemProperties.getDeclaredMethod("get", paramTypes);
            Object returnObject = getter.invoke(systemProperties, params);
            emuiVersion = (String)returnObject;
            Logger.i("HWPushHelper", "get EMUI version is:" + emuiVersion);
            if (!TextUtils.isEmpty(emuiVersion)) {
                emuiVersion = emuiVersion.toLowerCase();
                emuiVersion = emuiVersion.replace("emotionui_", "");
                return compareVersion(emuiVersion, "4.1") < 0 ? false : true;
            }
        } catch (Throwable e) {
            Logger.e("HWPushHelper", " getEMUIVersion error:" + e);
        }

        return false;
    }

    /**
     * HuaweiApiAvailability reports 0 for available. Failure to load or call it is rethrown as a
     * RuntimeException, which escapes isHuaweiDevice and init before initialized is set, so a
     * later init retries.
     */
    private static boolean isHmsAvailable(Context context) {
        try {
            if (checkAppInstalled(context)) {
                return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0;
            } else {
                // with the installation check turned off, HMS is taken as available
                Logger.ww("HWPushHelper", "checkAppInstalled is false");
                return true;
            }
        } catch (Throwable e) {
            Logger.ee("HWPushHelper", "Please check *.jar files your project depends on, can't load class - com.huawei.hms.api.HuaweiApiAvailability \nerror:" + e);
            throw new RuntimeException("Please check *.jar files your project depends on.", e);
        }
    }

    /**
     * The bundle is stored before init runs; it is read lazily by getAppId and only matters while
     * no app id is cached.
     */
    public static void setConfigData(Context context, Bundle bundle) {
        configBundle = bundle;
        init(context);
    }

    /**
     * Acts only when notificationAction is non-empty. The notification's intent URI is parsed, and
     * the data string of an unmodified copy is forwarded with the notify id.
     */
    public static void handleNotification(Context context, RemoteMessage.Notification notification, String notificationAction) {
        try {
            if (notification == null) {
                Logger.d("HWPushHelper", "notification is null");
                return;
            }

            if (!TextUtils.isEmpty(notificationAction)) {
                String intentUri = notification.getIntentUri();
                if (TextUtils.isEmpty(intentUri)) {
                    Logger.ww("HWPushHelper", "intentUri is null");
                    return;
                }

                Logger.dd("HWPushHelper", "intentUri is :" + intentUri);
                Intent intent = Intent.parseUri(intentUri, 0);
                // The copy is taken before the category, component and selector are changed on the
                // original, so the data string comes from the parsed intent as is.
                Intent outIntent = new Intent(intent);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                String content = outIntent.getDataString();
                if (TextUtils.isEmpty(content)) {
                    Logger.ww("HWPushHelper", "content is null");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putByte("platform", (byte)2);
                bundle.putInt("noti_id", notification.getNotifyId());
                bundle.putString("data", content);
                JThirdPlatFormInterface.doAction(context, notificationAction, bundle);
            }
        } catch (Throwable e) {
            PushLog.wwMessage(e, new StringBuilder("doHWPushMessage error:"), "HWPushHelper");
        }

    }

    public static String getErrorMessage(Throwable t) {
        return cleanMessage(t);
    }

    public static void reportErrorCode(Context context, String message) {
        reportCode(context, message);
    }

    /**
     * Sends an exception event whose extra is a JSON object holding the ROM type, the plugin SDK
     * version, the HMS push version from meta-data and the error text. Any failure is swallowed.
     */
    private static void sendException(Context context, String code, String error) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            JSONObject json = new JSONObject();
            json.put("rom_type", String.valueOf(2));
            json.put("plugin_sdk_ver", "5.9.0");
            json.put("vendor_sdk_ver", getHuaweiVersion(context));
            json.put("extra", error);
            bundle.putString("extra", json.toString());
            JThirdPlatFormInterface.doAction(context, "action_send_exception", bundle);
        } catch (Throwable ignored) {
        }

    }

    /**
     * Runs the token fetch off the calling thread and reports success or the failure's digit code.
     */
    public static class TokenTask extends SafeRunnable {
        Context context;
        boolean needReport;

        public TokenTask(Context context, boolean needReport) {
            this.context = context;
            this.taskName = "TokenTask";
            this.needReport = needReport;
        }

        @Override
        public void execute() {
            try {
                if (this.context == null) {
                    Logger.d("HWPushHelper", "context is null");
                    return;
                }

                String appId = HWPushHelper.getAppId(this.context);
                Logger.ki("HWPushHelper", "get huawei appId:" + appId);
                HmsInstanceId instance = HmsInstanceId.getInstance(this.context);
                // The HmsInstanceId token call needs the app id and the "HCM" scope. On success
                // the code "0" is reported before the token is forwarded.
                String token = instance.getToken(appId, "HCM");
                Logger.ki("HWPushHelper", "get huawei token:" + token);
                Logger.ki("HWPushHelper", "isNeedReport:" + this.needReport);
                HWPushHelper.reportErrorCode(this.context, "0");
                if (this.needReport && !TextUtils.isEmpty(token)) {
                    HWPushHelper.sendToken(this.context, token);
                }
            } catch (Throwable e) {
                // An error message with no digits produces no report, only the log line.
                String msg = HWPushHelper.getErrorMessage(e);
                if (!TextUtils.isEmpty(msg)) {
                    HWPushHelper.reportErrorCode(this.context, msg);
                }

                Logger.kw("HWPushHelper", "get huawei token error:" + e.getMessage());
            }

        }
    }

    public static byte getPlatform(Context context) {
        return 2;
    }

    /**
     * One-time detection under the class lock. A null context returns without marking initialized,
     * so a later call with a context still runs detection.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            if (context == null) {
                Logger.d("HWPushHelper", "context is null");
                return;
            }

            supported = isHuaweiDevice(context);
            Logger.kd("HWPushHelper", (supported ? "support " : "not support ") + "huawei");
            initialized = true;
        }

    }

    /**
     * Runs init on demand, so callers need not call init first.
     */
    public static boolean isSupported(Context context) {
        init(context);
        return supported;
    }

    /**
     * Calls getInstance and checkSupportHonorPush by reflection; any failure, such as missing SDK
     * classes, is treated as not supported.
     */
    private static boolean isHonorPushSupported(Context context) {
        try {
            // fails here when the Honor push SDK is absent
            HonorPushClient client = HonorPushClient.a;
            Object instance = HonorPushClient.class.getMethod("getInstance").invoke(null);
            boolean supported = (boolean)HonorPushClient.class.getMethod("checkSupportHonorPush", Context.class).invoke(instance, context);
            Logger.d("HWPushHelper", "isSupportHonorPush =" + supported);
            return supported;
        } catch (Throwable e) {
            Logger.e("HWPushHelper", " isSupportHonorPush error:" + e);
            return false;
        }
    }

    private static String getAppIdFromJson(Context context) {
        String appId = "";

        try {
            // Reads client/app_id through AGConnectServicesConfig; errors leave the "" default.
            appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
            Logger.kd("HWPushHelper", "get huawei appId from json:" + appId);
        } catch (Throwable e) {
            Logger.kw("HWPushHelper", "get huawei appId from json error:" + e);
        }

        return appId;
    }

    /**
     * Persists the non-empty cached app id to the private push_config_huawei preferences; apply
     * writes asynchronously.
     */
    private static void saveAppId(Context context) {
        if (!TextUtils.isEmpty(appId)) {
            SharedPreferences sp = context.getSharedPreferences("push_config_huawei", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putString("com.huawei.hms.client.appid", appId);
                    editor.apply();
                    Logger.d("HWPushHelper", "update appkey config success");
                }
            }

        }
    }
}
