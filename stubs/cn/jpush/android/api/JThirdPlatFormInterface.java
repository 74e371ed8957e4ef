/*
 * Plain stand-in for JPush core's JThirdPlatFormInterface, for running the app's push code here.
 * Written from the callers (the vendor plug-in helpers), not from the maker's code: it keeps the
 * vendor tokens and the reported codes per platform byte.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.helper.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

public abstract class JThirdPlatFormInterface {
    public static void doAction(Context context, String action, Bundle bundle) {
        try {
            keep(context, action, bundle);
        } catch (Exception e) {
            Logger.w("JThirdPlatFormInterface", action + " not kept: " + e);
        }
    }

    private static void keep(Context context, String action, Bundle bundle) throws Exception {
        Logger.d("JThirdPlatFormInterface", action + " " + bundle);
        if ("action_register_token".equals(action)) {
            JPushInterface.prefs(context).edit().putString("token_" + bundle.getByte("platform"), bundle.getString("token")).apply();
        } else if ("action_send_exception".equals(action)) {
            String platform = new JSONObject(bundle.getString("extra")).optString("rom_type");
            JPushInterface.prefs(context).edit().putString("code_" + platform, bundle.getString("code")).apply();
        }
    }

    /** The vendor token kept for the platform (2 Huawei, 4 OPPO, 5 vivo, 7 Honor), or null. */
    public static String getToken(Context context, byte platform) {
        return JPushInterface.prefs(context).getString("token_" + platform, null);
    }

    /** The last code reported for the platform ("0" is success), or null. */
    public static String getCode(Context context, byte platform) {
        return JPushInterface.prefs(context).getString("code_" + platform, null);
    }

    /** MD5 of s in hex, "" if it can't be made. */
    public static String toHash(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            return "";
        }
    }

    public static void onEvent(Thread thread, Throwable throwable) {
        Logger.e("JThirdPlatFormInterface", "uncaught in " + thread, throwable);
    }
}
