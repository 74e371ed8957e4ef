/*
 * Part of the version-check library's replacement (see update.VersionBuilder): the new version's dialog data.
 */
package update;

import android.os.Bundle;

/**
 * Description:新版本弹窗的数据，键 "title"、"content"、"download_url"（SettingActivity.crateUIData 写入）
 */
public class UIData {
    public final Bundle bundle = new Bundle();
}
