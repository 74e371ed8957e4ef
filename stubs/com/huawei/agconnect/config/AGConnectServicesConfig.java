/*
 * Plain stand-in for Huawei AGConnect's AGConnectServicesConfig, for running the app's push code
 * here. Written from the callers, not from the maker's code: it reads a path such as
 * "client/app_id" from assets/agconnect-services.json, null when there is none.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context.getApplicationContext());
    }

    public String getString(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length - 1; i++) {
                json = json.getJSONObject(parts[i]);
            }
            return json.optString(parts[parts.length - 1], null);
        } catch (Exception e) {
            return null;
        }
    }
}
