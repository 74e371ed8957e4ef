/*
 * Connects the app to the Honor push channel: it detects support, resolves the Honor app id,
 * requests the push token and passes tokens and error codes to the core layer through
 * JThirdPlatFormInterface.doAction. init2 must run first, because it stores the config bundle that
 * loadAppId reads before falling back to manifest meta-data. detectSupport caches its result in
 * static flags, and the app id, meta-data bundle and SDK version are cached in static fields once
 * found. Tokens arrive through an asynchronous callback in getToken, not through its return value.
 */
package cn.jpush.android.thirdpush.honor.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;

import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

import org.json.JSONObject;

public abstract class HonorPushHelper {

    /**
     * Set only at the end of a completed detectSupport run, so an early return or an exception
     * leaves detection to be tried again.
     */
    private static boolean initialized = false;
    private static boolean supported = false;
    /**
     * Holds the bundle passed to init2; its HONOR_APPID entry takes priority over the manifest
     * meta-data in loadAppId.
     */
    private static Bundle configBundle = null;
    private static String appId = "";

    public static String getAppId(Context context) {
        // Once a non-empty id is cached, later calls return it without touching the context, even
        // if the context is null.
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }

        if (context == null) {
            Logger.ww("HonorPushHelper", "getAppID error context was null");
            return null;
        }
        return appId = loadAppId(context);
    }

    public static byte getPlatformId(Context context) {
        return 7;
    }

    /**
     * Caches the application meta-data bundle after the first successful lookup, so later keys are
     * read without querying PackageManager again.
     */
    private static Bundle metaData = null;

    /**
     * Scans the services declared by the package and returns the first enabled one whose class is
     * the target class or a subclass of it, or null if none matches.
     */
    private static ServiceInfo findService(Context context, String packageName, Class targetService) {
        if (context != null && !TextUtils.isEmpty(packageName) && targetService != null) {
            try {
                PackageInfo packageInfo = JCoreHelper.getPackageInfo(context, packageName, PackageManager.GET_SERVICES);
                if (packageInfo != null) {
                    android.content.pm.ServiceInfo[] serviceInfos = packageInfo.services;
                    if (serviceInfos != null && serviceInfos.length != 0) {
                        android.content.pm.ServiceInfo[] services = serviceInfos;
                        int serviceCount = serviceInfos.length;

                        for (int index = 0; index < serviceCount; ++index) {
                            android.content.pm.ServiceInfo serviceInfo = services[index];

                            try {
                                // Loads the class without running its static initializers, using
                                // the target's class loader; a class that fails to load is skipped
                                // by the empty catch and the scan continues.
                                Class serviceClass = Class.forName(serviceInfo.name, false, targetService.getClassLoader());
                                if (targetService.isAssignableFrom(serviceClass) && serviceInfo.enabled) {
                                    return serviceInfo;
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.d("HonorPushHelper", "getReceiver error:" + e);
            }

            return null;
        } else {
            Logger.w("HonorPushHelper", "Action - hasComponent, invalid param, context:" + context + ",packageName:" + packageName + ",cls:" + targetService);
            return null;
        }
    }


    /**
     * Returns the meta-data value as a string, "" when the key is absent or lookup throws, and
     * null when ApplicationInfo is null.
     */
    private static String getMetaDataValue(Context context, String key) {
        try {
            if (metaData == null) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai == null) {
                    Logger.w("HonorPushHelper", "metadata: Can not get metaData from ApplicationInfo");
                    return null;
                }

                metaData = ai.metaData;

            }
            if (metaData != null) {
                Object idObj = metaData.get(key);
                if (idObj != null) {
                    // Manifest values may be stored as non-strings, so String.valueOf turns an
                    // integer entry such as 10086 into "10086".
                    return String.valueOf(idObj);
                }
            } else {
                Logger.w("HonorPushHelper", "NO meta data defined in manifest.");
            }
        } catch (Throwable t) {
            Logger.d("HonorPushHelper", "get  meta error:" + t);
        }
        return "";
    }

    private static String honorVersion = "";
    public static String getHonorSdkVersion(Context context) {
        // Only a non-empty version is treated as cached, so an empty result is looked up again on
        // the next call.
        if (!TextUtils.isEmpty(honorVersion)) {
            return honorVersion;
        }
        try {
            honorVersion = getMetaDataValue(context,"com.hihonor.push.sdk_version");
        } catch (Throwable t) {
            Logger.d("HonorPushHelper", "get honor version from meta error:" + t);
        }

        return honorVersion;
    }

    /**
     * Returns true when the stored hash of appkey plus core and push SDK version numbers differs
     * from the current one, and stores the new hash in that case.
     */
    public static boolean clearPluginRidIfChanged(Context context) {
        boolean shouldClearRid = false;
        String appkey = JCoreHelper.getAppKey(context);
        if (TextUtils.isEmpty(appkey)) {
            Logger.ii("HonorPushHelper", "jpush appkey is empty,need not clear plugin rid");
            return shouldClearRid;
        }

        String flagInfo = Sp.get(context, Key.ThirdPush_ClearFlag());
        String remoteFlag = JThirdPlatFormInterface.toHash(appkey + JCoreHelper.getJCoreSDKVersionInt() + JCoreHelper.getJPushSDKVersionInt());
        // First run: the hash is stored and false is returned, so nothing is cleared until a later
        // change. Example: after an SDK upgrade changes the push version number, the new hash
        // differs from the stored one, so true is returned.
        if (TextUtils.isEmpty(flagInfo)) {
            Sp.set(context, Key.ThirdPush_ClearFlag().set(remoteFlag));
        } else if (TextUtils.isEmpty(remoteFlag)) {
            // An empty current hash returns true without overwriting the stored flag, so the
            // stored value stays as it was.
            shouldClearRid = true;
        } else if (!TextUtils.equals(flagInfo, remoteFlag)) {
            shouldClearRid = true;
            Sp.set(context, Key.ThirdPush_ClearFlag().set(remoteFlag));
        }

        return shouldClearRid;
    }

    /**
     * Prefers HONOR_APPID from the config bundle; only when it is absent or empty does it read
     * com.hihonor.push.app_id from the manifest.
     */
    private static String loadAppId(Context context) {
        String appId = "";
        try {
            if (configBundle != null) {
                appId = configBundle.getString("HONOR_APPID");
                if (!TextUtils.isEmpty(appId)) {
                    HonorPushHelper.appId = appId;
                    if (HonorPushHelper.appId.startsWith("appid=")) {
                        // String.replace removes every "appid=" occurrence, so "appid=12345"
                        // becomes "12345".
                        HonorPushHelper.appId = HonorPushHelper.appId.replace("appid=", "");
                    }
                    Logger.d("HonorPushHelper", "use config data, appid: " + HonorPushHelper.appId);
                    //同步一下
                    saveAppIdToPrefs(context);
                    return HonorPushHelper.appId;
                }
            }
            appId = getMetaDataValue(context,"com.hihonor.push.app_id");
            if (!TextUtils.isEmpty(appId) && appId.startsWith("appid=")) {//判断是否含有appid=
                appId = appId.replace("appid=", "");//去除appid=
            }
        } catch (Throwable t) {
            Logger.d("HonorPushHelper", "get honor appId from meta error:" + t);
        }

        Logger.kd("HonorPushHelper", "get honor appId from meta - com.hihonor.push.app_id value:" + appId);
        return appId;
    }


    private static void reportErrorCode(Context context, String code) {
        sendExceptionReport(context, code, "");
    }

    /**
     * 发送厂商通道注册token到jc底层
     *
     * @param appContext 应用上下文
     * @param token      云端返回的token
     */
    public static void sendToken(Context appContext, String token) {
        try {
            Bundle msgBundle = new Bundle();
            msgBundle.putString("token", token);
            msgBundle.putByte("platform", HonorPushHelper.getPlatformId(appContext));
            // The platform byte sent with the token comes from getPlatformId, which returns the
            // constant 7.
            JThirdPlatFormInterface.doAction(appContext, "action_register_token", msgBundle);
        } catch (Throwable t) {
            Logger.d("HonorPushHelper", "sendToken error:" + t);
        }
    }

    /**
     * 检查荣耀推送通道 是否为服务继承了HonorMessageService
     *
     * @param appContext
     */
    private static boolean checkService(Context appContext) {
        try {
            // Looks for an enabled service in the app's own package that extends
            // HonorMessageService; without one the channel counts as unsupported.
            ServiceInfo serviceInfo = findService(appContext, appContext.getPackageName(), com.hihonor.push.sdk.HonorMessageService.class);
            if (serviceInfo != null) {
                Logger.dd("HonorPushHelper", "found service:" + serviceInfo.name);
                return true;
            } else {
                Logger.ww("HonorPushHelper", "AndroidManifest.xml missing service extends honor's PushService");
            }
        } catch (Throwable t) {
            Logger.d("HonorPushHelper", "checkService error:" + t);
        }

        return false;
    }

    /**
     * 获取荣耀推送的token
     *
     * @param appContext       App应用上下文
     * @param isNeedReportData 是否需要上报云端返回的token
     */
    public static String getToken(final Context appContext, final boolean isNeedReportData) {
        try {
            if (appContext == null) {
                Logger.d("HonorPushHelper", "context is null");
                return null;
            }
            if (TextUtils.isEmpty(getAppId(appContext)))
                return null;
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    handleToken(token);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Logger.ki("HonorPushHelper", "get honor token onFailure code=" + code + " msg=" + msg);
                    reportError(appContext, String.valueOf(code));
                }

                public void handleToken(String token) {
                    Logger.ki("HonorPushHelper", "get honor token success:" + token);
                    Logger.ki("HonorPushHelper", "isNeedReport:" + isNeedReportData);
                    if (isNeedReportData && !TextUtils.isEmpty(token)) {
                        HonorPushHelper.sendToken(appContext, token);
                    }
                    // "0" is reported after every successful callback, even when the token is
                    // empty or not forwarded.
                    reportError(appContext, "0");
                }

            });
        } catch (Throwable e) {
            Logger.kw("HonorPushHelper", "get token error:" + e.getMessage());
        }
        return null;
    }

    public static void init2(Context appContext, Bundle bundle) {
        try {
            // Stored before detectSupport and getAppId so that loadAppId can read HONOR_APPID from
            // it.
            configBundle = bundle;
            // A missing Honor SDK makes isHonorPushSupported throw a RuntimeException that
            // propagates to here; the catch below then reports j10001.
            detectSupport(appContext);
            String appId = getAppId(appContext);
            // When no app id resolves from the bundle or manifest, j10000 is reported and
            // HonorPushClient is never initialized.
            if (TextUtils.isEmpty(appId)) {
                reportErrorCode(appContext, "j10000");
                Logger.ke("HonorPushHelper", "honor sdk  appid was empty,please check your manifest config");
                return;
            }
            //注册荣耀推送
            HonorPushClient.getInstance().init(appContext, false);

        } catch (Throwable t) {
            reportErrorCode(appContext, "j10001");
            Logger.e("HonorPushHelper", "#unexpected - register error:", t);
        }
    }

    //进行上报错误码到jcore层
    public static void reportError(Context context, String errCode) {
        reportErrorCode(context, errCode);
    }

    //发送错误码日志jcore层
    private static void sendExceptionReport(Context context, String code, String extra) {
        // Sends the code with a JSON extra carrying the rom type (the same 7 as getPlatformId),
        // the plugin version, the vendor SDK version and the caller's extra; any failure is
        // silently dropped.
        Bundle msgBundle = new Bundle();
        try {
            msgBundle.putString("code", code);
            JSONObject exObj = new JSONObject();
            exObj.put("rom_type", 7 + "");
            exObj.put("plugin_sdk_ver", "5.9.0");
            exObj.put("vendor_sdk_ver", getHonorSdkVersion(context));
            exObj.put("extra", extra);
            msgBundle.putString("extra", exObj.toString());
            JThirdPlatFormInterface.doAction(context, "action_send_exception", msgBundle);
        } catch (Throwable t) {
        }
    }

    /**
     * 是否支持荣耀通道
     *
     * @param appContext
     * @return
     */
    private static boolean isHonorPushSupported(Context appContext) {
        try {
            boolean isSupport = HonorPushClient.getInstance().checkSupportHonorPush(appContext);
            Logger.d("HonorPushHelper", "isSupport=" + isSupport);
            // Support requires both the client check and a declared service extending
            // HonorMessageService.
            return isSupport && checkService(appContext);
        } catch (Throwable t) {
            Logger.ee("HonorPushHelper", "Please check *.jar files your project depends on, can't load class - com.hihonor.push.sdk.HonorInstanceId \nerror:" + t);
            // The rethrow skips setting initialized in detectSupport, so the next call runs
            // detection again.
            throw new RuntimeException("Please check *.jar files your project depends on.", t);
        }

    }

    /**
     * 是否支持荣耀通道
     *
     * @param appContext
     */
    public static synchronized void detectSupport(Context appContext) {
        // Synchronized with a one-time flag, so concurrent callers run detection at most once per
        // successful pass; later calls return immediately.
        if (initialized)
            return;
        if (appContext == null) {
            Logger.d("HonorPushHelper", "context is null");
            return;
        }
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Throwable t) {
            Logger.ww("HonorPushHelper", "get manufacturer error:" + t);
        }

        if (isHonorPushSupported(appContext)) {
            supported = true;
            // When Honor push is supported on a device whose manufacturer is not "honor", code
            // j10003 is reported with the manufacturer, for example "hr: somebrand".
            if (!"honor".equalsIgnoreCase(manufacturer)) {
                String extra = "hr: " + manufacturer;
                sendExceptionReport(appContext, "j10003", extra);
            }
        }

        Logger.kd("HonorPushHelper", (supported ? "support " : "not support ") + "honor");
        initialized = true;
    }

    /**
     * @return whether the device supports Honor push
     */
    public static boolean isSupported(Context appContext) {
        // A null context leaves initialized false, so this returns the current supported value,
        // which is false unless a previous detection succeeded.
        detectSupport(appContext);
        return supported;
    }

    private static void saveAppIdToPrefs(Context context) {
        // Depends on loadAppId having already assigned the static appId, because the id is not
        // passed in as a parameter.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        String prefName = "com.honor.push_preferences.appconfig_v1";
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        if (null == prefs) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (null == editor) {
            return;
        }
        String appIdKey = "hihonor_app_id";
        editor.putString(appIdKey, appId);
        // apply writes asynchronously, so the saved id may not be on disk yet when this method
        // returns.
        editor.apply();

        Logger.d("HonorPushHelper", "update appkey config success");
    }

}
