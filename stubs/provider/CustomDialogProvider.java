/*
 * Part of the version-check library's replacement (see update.VersionBuilder): the app's own update dialog.
 */
package provider;

import android.app.Dialog;
import android.content.Context;

import update.UIData;

/**
 * Description:由新版本数据生成更新弹窗
 */
public interface CustomDialogProvider {
    Dialog getCustomVersionDialog(Context context, UIData uiData);
}
