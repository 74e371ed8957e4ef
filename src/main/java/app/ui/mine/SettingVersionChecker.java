/*
 * Serves the settings screen both as the version-check parser and as the listener of a two-button
 * dialog. parseVersionUpdate closes the loading dialog and reads the update response. It returns
 * UI data built by the activity only when the server's number is higher than the installed
 * versionCode; otherwise it returns null, with a "latest version" toast when there is no download
 * link or no newer number. The right button logs the user out, and dismissing the dialog also
 * closes the loading dialog.
 */
package app.ui.mine;

import android.content.pm.PackageManager;

import com.dallara.ui.mine.setting.SettingActivity;
import util.StringUtil;

import app.dialog.TwoButtonListener;
import update.VersionBuilder;
import update.UIData;
import updatelistener.VersionRequestListener;

import toast.ToastUtil;
import log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingVersionChecker implements TwoButtonListener, VersionRequestListener {
    public final SettingActivity activity;

    public SettingVersionChecker(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public UIData parseVersionUpdate(VersionBuilder arguments, String result) {
        // Closing the loading dialog before parsing makes it go away on every return path,
        // including the JSONException one.
        activity.dismissLoadingDialog();
        LogUtil.log("版本更新=" + result);
        try {
            JSONObject obj = new JSONObject(result);
            // A nonzero "errorcode" ends at the final return null without any toast.
            if (obj.optInt("errorcode") == 0) {
                JSONObject updateJson = obj.optJSONObject("result");
                if (!StringUtil.isEmpty(updateJson.optString("download_url"))) {

                    // getString throws JSONException when "number" is absent, which ends in the
                    // failure toast.
                    String number = updateJson.getString("number");

                    // -1 remains if the package lookup fails, so any server number of 0 or more
                    // then counts as newer.
                    int versionCode = -1;
                    try {
                        String packageName = activity.getPackageName();
                        PackageManager packageManager = activity.getPackageManager();
                        versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    int netCode = Integer.parseInt(number);
                    // For example, server number "12" against installed versionCode 11 returns
                    // update data; against 12 or 13 it shows the latest-version toast.
                    if (netCode > versionCode) {
                        return activity.crateUIData(updateJson.optString("download_url"), updateJson.optString("name"), updateJson.optString("description"));
                    } else {
                        ToastUtil.show("当前已经是最新版本了");
                        return null;
                    }
                } else {
                    ToastUtil.show("当前已经是最新版本了");
                    return null;
                }
            }

            return null;
        } catch (JSONException e) {
            ToastUtil.show("加载失败");
            return null;
        }
    }

    @Override
    public void onLeftClick() {
        //nothing
    }

    @Override
    public void onRightClick() {
        // Only the right button acts; the left button's handler does nothing.
        activity.logout();
    }

    @Override
    public void onDismiss() {
        activity.dismissLoadingDialog();
    }
}
