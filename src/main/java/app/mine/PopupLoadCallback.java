/*
 * Handles the home pop-up request. When the body's errorcode is 0, fastjson parses it into
 * IndexWindow and each listed entry is shown as its own NoticeDialog on the home fragment's
 * activity. Any other error code shows nothing.
 */
package app.mine;

import app.callback.TextCallback;
import app.dialog.NoticeDialog;

import com.alibaba.fastjson.JSON;
import com.dallara.bean.IndexWindow;
import com.dallara.ui.home.FragmentIndex;
import com.lzy.okgo.model.Response;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** “首页”的弹窗请求回调 */
public final class PopupLoadCallback extends TextCallback {
    public final FragmentIndex fragment;

    public PopupLoadCallback(FragmentIndex indexFragment) {
        fragment = indexFragment;
    }

    @Override
    public final void onSuccess(Response<String> response) {
        String bin = response.body();
        try {
            JSONObject jsonObject = new JSONObject(bin);
            // optInt gives 0 when errorcode is absent, so a JSON body without that key is handled
            // as success.
            int errorcode = jsonObject.optInt("errorcode");
            if (errorcode == 0) {
                IndexWindow indexWindow = JSON.parseObject(bin, IndexWindow.class);
                List<IndexWindow.ResultDTO.DataDTO> data = indexWindow.getResult().getData();
                // The list is reversed in place, so dialogs are created and shown from the last
                // server entry to the first: with entries A, B, C, C comes first.
                Collections.reverse(data);
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        IndexWindow.ResultDTO.DataDTO dto = data.get(i);
                        int id = dto.getId();
                        int sort_num = dto.getSort_num();
                        int type = dto.getType();
                        int popup_type = dto.getPopup_type();
                        String title = dto.getTitle();
                        String content = dto.getContent();
                        String jump_url = dto.getJump_url();
                        // The dialog gets the entry's id, type, pop-up type and jump url along
                        // with its title and content.
                        NoticeDialog noticeDialog = new NoticeDialog(fragment.getActivity(), content, title, type, popup_type, id, jump_url);
                        noticeDialog.show();
                    }
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON shows no pop-up, as an error code does.
            e.printStackTrace();
        }
    }
}
