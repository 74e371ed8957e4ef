/*
 * Receives the media chosen in the picture picker and passes the real path of the first item to
 * the bank screen's getBaiduToken. Both branches do the same work, so postType does not change the
 * result.
 */
package app.ui.mine;

import com.dallara.ui.mine.setting.BindBankActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import log.LogUtil;

import java.util.ArrayList;

public final class PictureResultCallback implements OnResultCallbackListener<LocalMedia> {
    public final int postType;
    public final BindBankActivity activity;

    public PictureResultCallback(BindBankActivity activity, int postType) {
        super();
        this.postType = postType;
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        switch (postType) {
            case 0:
                // Only the first selected item is used; its path is logged before the request
                // starts.
                String imgPath = result.get(0).getRealPath();
                LogUtil.log(imgPath);
                activity.getBaiduToken(imgPath);
                break;

            default:
                String imgPath2 = result.get(0).getRealPath();
                LogUtil.log(imgPath2);
                activity.getBaiduToken(imgPath2);

                break;
        }

    }

    @Override
    public void onCancel() {
    }
}
