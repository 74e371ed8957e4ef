/*
 * Handles the user info response. For type 0 the target is the mine fragment. With errorcode 0 it
 * shows content, stops refreshing, fills the salesman UI from the result, sets the unread badge
 * and passes the count to the JPush launcher badge. Otherwise it shows the error view with the
 * server message.
 */
package app.mine;

import android.view.View;
import android.widget.TextView;

import app.callback.TextCallback;
import app.status.StatusLayoutManager;

import cn.jpush.android.api.JPushInterface;

import com.dallara.BaseApplication;
import com.dallara.R;
import com.dallara.ui.home.FragmentMine;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** 当用户信息加载后的回调方法 */
public final class UserInfoCallback extends TextCallback {

    public final Object target;
    public final int type;

    /**
     * Type 0 needs target to be a FragmentMine, since every use casts it.
     */
    public UserInfoCallback(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onSuccess(Response<String> response) {
        // Type 0 updates the mine page. Any other type only parses the body.
        switch (type) {
            case 0:{
                String json = response.body();
                try {
                    JSONObject jobj = new JSONObject(json);
                    int errorCode = jobj.optInt("errorcode");
                    if (errorCode == 0) {
                        ((FragmentMine) target).statusLayoutManager.showContent();
                        ((FragmentMine) target).mSwipeRefreshLayout.setRefreshing(false);
                        // The same result object feeds setSalesmanUI and the unread count read
                        // next.
                        JSONObject jsonObject = jobj.optJSONObject("result");
                        ((FragmentMine) target).setSalesmanUI(jsonObject);
                        // A missing unread_msg_count reads as 0.
                        int unreadMsgCount = jsonObject.optInt("unread_msg_count");
                        // A count of 0 or below makes the view INVISIBLE, which keeps its layout
                        // space.
                        if (unreadMsgCount > 0) {
                            ((FragmentMine) target).fragment_mine_message_num.setVisibility(View.VISIBLE);
                            // The shown count is capped: 150 unread shows as 99, while 42 shows as
                            // 42.
                            if (unreadMsgCount > 99) {
                                ((FragmentMine) target).fragment_mine_message_num.setText("99");
                            } else {
                                ((FragmentMine) target).fragment_mine_message_num.setText("" + unreadMsgCount);
                            }

                        } else {
                            ((FragmentMine) target).fragment_mine_message_num.setVisibility(View.INVISIBLE);
                        }
                        // The launcher badge gets the uncapped count, so 150 unread shows 99 in
                        // the page but 150 on the badge.
                        JPushInterface.setBadgeNumber(BaseApplication.context, unreadMsgCount);
                    }else{
                        ((FragmentMine) target).mSwipeRefreshLayout.setRefreshing(false);
                        ((FragmentMine) target).statusLayoutManager.showError();
                        // createErrorView runs before errorView is read, so the message goes into
                        // that view's button5. A missing errormsg gives an empty string.
                        StatusLayoutManager statusLayoutManager = ((FragmentMine) target).statusLayoutManager;
                        statusLayoutManager.createErrorView();
                        ((TextView)statusLayoutManager.errorView.findViewById(R.id.button5)).setText(""+jobj.optString("errormsg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON (an error page) is a failed load.
                    ((FragmentMine) target).mSwipeRefreshLayout.setRefreshing(false);
                    ((FragmentMine) target).statusLayoutManager.showError();
                }
            }break;

            default:{

                String json = response.body();
                try {
                    JSONObject jobj = new JSONObject(json);
                    int errorCode = jobj.optInt("errorcode");

                } catch (JSONException e) {
                    // For other types, a body that is not JSON is only logged.
                    e.printStackTrace();
                }
            }break;
        }


    }
}
