/*
 * Part of the version-check library's replacement (see update.VersionBuilder): the answer's callback.
 */
package updatelistener;

import update.UIData;
import update.VersionBuilder;

/**
 * Description:版本检查结果回调
 */
public interface VersionRequestListener {

    /**
     * Gets the answer body; returns the dialog data when there is a newer version, otherwise null.
     */
    UIData parseVersionUpdate(VersionBuilder builder, String result);

    /**
     * The request failed, so no answer will be parsed.
     */
    void onDismiss();
}
