/*
 * Handles the responses of several different screens in one callback, with caseIndex deciding
 * which screen target is and how the body is applied. Every branch parses the body as JSON and
 * treats errorcode 0 as success. Because optInt returns 0 for a missing key, a body with no
 * errorcode also counts as success. Cases 0 and 1 fill the two "mine" fragments and their unread
 * badge, case 2 only sets the launcher badge, case 3 fills bank details, case 4 handles a password
 * change, and any other index fills the settings screen. The caller must pass a target of the
 * class its index expects, or the cast throws ClassCastException.
 */
package app.mine;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dallara.BaseApplication;
import com.dallara.R;
import com.dallara.ui.home.FragmentMineExternalpromoters;
import com.dallara.ui.home.FragmentMineMange;
import com.dallara.ui.mine.setting.BankDetailActivity;
import com.dallara.ui.mine.setting.ChangePsActivity;
import com.dallara.ui.mine.setting.SettingActivity;
import util.UserPrefs;
import util.StringUtil;
import com.lzy.okgo.model.Response;

import app.callback.DialogCallback;
import event.LoginStateEvent;
import toast.ToastUtil;
import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

// 根据caseIndex处理不同页面的接口返回
public final class PageResponseCallback extends DialogCallback
{
    /**
     * Chooses the branch of onSuccess and so the class target is cast to: 0 external-promoters
     * fragment, 1 manage fragment, 2 none, 3 bank detail screen, 4 password change screen,
     * anything else the settings screen.
     */
    public final int caseIndex;

    /**
     * Held as Object because its class depends on caseIndex; each branch casts it on every use.
     */
    public final Object target;

    /**
     * activity and type go to DialogCallback unchanged; only caseIndex and target are kept here
     * for onSuccess.
     */
    public PageResponseCallback(Object target, Activity activity, int type, int caseIndex)
    {
        super(activity, type);
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public void onSuccess(Response response)
    {
        switch (caseIndex)
        {
            case 0:
            {
                // Each branch reads the body as a String, so the request must be made with a
                // string converter.
                String body = (String) response.body();
                try
                {
                    JSONObject jsonObject = new JSONObject(body);
                    int errorCode = jsonObject.optInt("errorcode");
                    // On success the content view is shown and the refresh spinner stopped before
                    // any field is read.
                    if (errorCode == 0)
                    {
                        ((FragmentMineExternalpromoters) target).statusLayoutManager.showContent();
                        ((FragmentMineExternalpromoters) target).mSwipeRefreshLayout.setRefreshing(false);
                        JSONObject result = jsonObject.optJSONObject("result");
                        // result and user come from optJSONObject, which yields null when a key is
                        // absent; both are dereferenced directly, so the response must contain
                        // them.
                        JSONObject user = result.optJSONObject("user");
                        String nick_name = user.optString("nick_name");
                        ((FragmentMineExternalpromoters) target).fragment_mine_external_promoters_name.setText(nick_name);
                        // The raw count, uncapped, is also what goes to the launcher badge below.
                        int unread_msg_count = result.optInt("unread_msg_count");
                        // A zero or negative count hides the in-app badge as INVISIBLE, which
                        // keeps its layout space.
                        if (unread_msg_count>0)
                        {
                            ((FragmentMineExternalpromoters) target).fragment_mine_message_num.setVisibility(View.VISIBLE);
                            // The in-app badge caps at 99: a count of 150 shows "99", while 42
                            // shows "42".
                            if (unread_msg_count>99)
                            {
                                ((FragmentMineExternalpromoters) target).fragment_mine_message_num.setText("99");
                            }
                            else
                            {
                                ((FragmentMineExternalpromoters) target).fragment_mine_message_num.setText(""+unread_msg_count);

                            }
                        }
                        else
                        {
                            ((FragmentMineExternalpromoters) target).fragment_mine_message_num.setVisibility(View.INVISIBLE);
                        }
                        //设置角标
                        JPushInterface.setBadgeNumber(BaseApplication.context,unread_msg_count);
                    }
                    else
                    {
                        ((FragmentMineExternalpromoters) target).mSwipeRefreshLayout.setRefreshing(false);
                        ((FragmentMineExternalpromoters) target).statusLayoutManager.showError();
                        ((FragmentMineExternalpromoters) target).statusLayoutManager.createErrorView();
                        ((TextView) ((FragmentMineExternalpromoters) target).statusLayoutManager.errorView.findViewById(R.id.button5)).setText(""
                                + jsonObject.optString("errormsg"));
                    }
                }
                catch (JSONException e)
                {
                    // A body that is not JSON (an error page) is a failed load.
                    ((FragmentMineExternalpromoters) target).mSwipeRefreshLayout.setRefreshing(false);
                    ((FragmentMineExternalpromoters) target).statusLayoutManager.showError();
                }
                // A non-zero errorcode shows the error view with the server's errormsg on its
                // button. A body that is not JSON shows the error view without changing its text.
                break;
            }
            // Same flow as case 0, but for the manage fragment. The whole result object is handed
            // to setMangeUI instead of reading the user name here.
            case 1:
            {
                String body = (String) response.body();
                try
                {
                    JSONObject jsonObject = new JSONObject(body);
                    int errorCode = jsonObject.optInt("errorcode");
                    if (errorCode == 0)
                    {
                        ((FragmentMineMange) target).statusLayoutManager.showContent();
                        ((FragmentMineMange) target).mSwipeRefreshLayout.setRefreshing(false);
                        // setMangeUI runs before the badge update, so whatever it reads from
                        // result is applied first.
                        JSONObject result = jsonObject.optJSONObject("result");
                        ((FragmentMineMange) target).setMangeUI(result);
                        int unread_msg_count = result.optInt("unread_msg_count");
                        if (unread_msg_count>0)
                        {
                            ((FragmentMineMange) target).fragment_mine_message_num.setVisibility(View.VISIBLE);
                            if (unread_msg_count>99)
                            {
                                ((FragmentMineMange) target).fragment_mine_message_num.setText("99");
                            }
                            else
                            {
                                ((FragmentMineMange) target).fragment_mine_message_num.setText(""+unread_msg_count);
                            }
                        }
                        else
                        {
                            ((FragmentMineMange) target).fragment_mine_message_num.setVisibility(View.INVISIBLE);
                        }
                        //设置角标
                        JPushInterface.setBadgeNumber(BaseApplication.context,unread_msg_count);
                    }
                    else
                    {
                        ((FragmentMineMange) target).mSwipeRefreshLayout.setRefreshing(false);
                        ((FragmentMineMange) target).statusLayoutManager.showError();
                        ((FragmentMineMange) target).statusLayoutManager.createErrorView();
                        ((TextView) ((FragmentMineMange) target).statusLayoutManager.errorView.findViewById(R.id.button5)).setText(""
                                + jsonObject.optString("errormsg"));
                    }
                }
                catch (JSONException e)
                {
                    ((FragmentMineMange) target).mSwipeRefreshLayout.setRefreshing(false);
                    ((FragmentMineMange) target).statusLayoutManager.showError();
                }
                break;
            }
            // Badge-only refresh with no visible views: a non-zero errorcode changes nothing, and
            // a parse failure only prints the stack trace.
            case 2:
            {
                String body = (String) response.body();
                try
                {
                    JSONObject jsonObject = new JSONObject(body);
                    int errorCode = jsonObject.optInt("errorcode");
                    if (errorCode == 0)
                    {
                        JSONObject result = jsonObject.optJSONObject("result");
                        int unread_msg_count = result.optInt("unread_msg_count");
                        //设置角标
                        JPushInterface.setBadgeNumber(BaseApplication.context,unread_msg_count);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            }
            case 3:
            {
                String body = (String) response.body();
                try
                {
                    JSONObject jsonObject = new JSONObject(body);
                    int errorCode = jsonObject.optInt("errorcode");
                    if (errorCode == 0)
                    {
                        JSONObject result = jsonObject.optJSONObject("result");
                        // optString yields "" for missing keys, so an absent card number or bank
                        // name shows as empty text rather than failing.
                        String bank_card_number = result.optString("bank_card_number");
                        String bank = result.optString("bank");
                        result.optString("bank_branch");
                        result.optString("bank_card_holder");
                        ((BankDetailActivity) target).activity_bank_detail_num.setText(""+bank_card_number);
                        ((BankDetailActivity) target).activity_bank_detail_name.setText(""+bank);
                    }
                    else
                    {
                        // A non-zero errorcode shows the server's message; a body that is not JSON
                        // shows a fixed load-failure toast instead.
                        ToastUtil.show(jsonObject.optString("errormsg"));
                    }
                }
                catch (JSONException e)
                {
                    ToastUtil.show("加载失败");
                }
                break;
            }
            case 4:
            {
                String body = (String) response.body();
                try
                {
                    JSONObject jsonObject = new JSONObject(body);
                    int errorCode = jsonObject.optInt("errorcode");
                    if (errorCode == 0)
                    {
                        ToastUtil.show("修改成功");
                        // The login-state event is posted before the screen finishes, so
                        // subscribers are notified even though this activity is closing.
                        EventBus.getDefault().post(new LoginStateEvent());
                        ((ChangePsActivity) target).finish();
                    }
                    else
                    {
                        ToastUtil.show(jsonObject.optString("errormsg"));
                    }
                }
                catch (JSONException e)
                {
                    // A parse failure only shows a failure toast and leaves the screen open for
                    // another attempt.
                    ToastUtil.show("修改失败");
                }
                break;
            }
            // Any caseIndex not matched above lands here, and target is treated as the settings
            // screen.
            default:
            {
                String body = (String) response.body();
                try
                {
                    JSONObject jsonObject = new JSONObject(body);
                    int errorCode = jsonObject.optInt("errorcode");
                    if (errorCode == 0)
                    {
                        JSONObject result = jsonObject.optJSONObject("result");
                        // The stored role selects the layout: role "1" only fills the name row,
                        // and every other role fills the full settings panel.
                        String type = UserPrefs.getRole((SettingActivity) target);
                        if (type.equals("1"))
                        {
                            String username = result.optJSONObject("user").optString("username");
                            String name = result.optJSONObject("user").optString("name");
                            // The username is preferred; when it is empty the name is shown, e.g.
                            // username "" and name "A" displays "A".
                            if (StringUtil.isEmpty(username))
                            {
                                ((SettingActivity) target).activity_setting_name.setText(name);
                            }
                            else
                            {
                                ((SettingActivity) target).activity_setting_name.setText(username);
                            }
                        }
                        else
                        {
                            // The non-"1" branch needs setting_situation and its nested
                            // bind_cart_situation, real_verify_situation and contract_situation,
                            // since each is dereferenced without a null check.
                            JSONObject setting_situation = result.optJSONObject("setting_situation");
                            JSONObject bind_cart_situation = setting_situation.optJSONObject("bind_cart_situation");
                            ((SettingActivity) target).is_binding_success = bind_cart_situation.optInt("is_binding_success");

                            ((SettingActivity) target).nickname = result.optJSONObject("user").optString("nick_name");
                            ((SettingActivity) target).email = result.optJSONObject("user").optString("email");
                            String mobile = result.optJSONObject("user").optString("mobile");
                            JSONObject organization = result.optJSONObject("user").optJSONObject("organization");
                            // organization is the one nested object checked for null; when it is
                            // absent the row shows "-".
                            if (null != organization)
                            {
                                String organizationName = organization.optString("name");
                                ((SettingActivity) target).activity_setting_organization.setText(organizationName);
                            }
                            else
                            {
                                ((SettingActivity) target).activity_setting_organization.setText("-");
                            }
                            ((SettingActivity) target).activity_setting_name.setText(((SettingActivity) target).nickname);
                            ((SettingActivity) target).activity_setting_mobile.setText(mobile);
                            // An empty email shows a prompt to bind one instead of the address;
                            // the raw email is still stored on the activity.
                            if (StringUtil.isEmpty(((SettingActivity) target).email))
                            {
                                ((SettingActivity) target).activity_setting_email.setText("去绑定");
                            }
                            else
                            {
                                ((SettingActivity) target).activity_setting_email.setText(((SettingActivity) target).email);
                            }


                            // Binding state 0 is shown red as unbound; any other value is shown
                            // dark grey as bound.
                            if (((SettingActivity) target).is_binding_success == 0)
                            {
                                ((SettingActivity) target).activity_setting_bindbank.setTextColor(Color.parseColor("#FF2C00"));
                                ((SettingActivity) target).activity_setting_bindbank.setText("未绑定");
                            }
                            else
                            {
                                ((SettingActivity) target).activity_setting_bindbank.setTextColor(Color.parseColor("#333333"));
                                ((SettingActivity) target).activity_setting_bindbank.setText("已绑定");
                            }
                            ((SettingActivity) target).is_real_verified_success = setting_situation.optJSONObject("real_verify_situation").optInt("is_real_verified_success");
                            ((SettingActivity) target).authentication_url = setting_situation.optJSONObject("real_verify_situation").optString("authentication_url");

                            // Three states: 0 is unverified in blue, 1 is verified in grey, and
                            // any other value is shown in red as under review.
                            if (((SettingActivity) target).is_real_verified_success == 0)
                            {
                                ((SettingActivity) target).activity_setting_realname.setText("未实名");
                                ((SettingActivity) target).activity_setting_realname.setTextColor(Color.parseColor("#0091FF"));
                            }
                            else if (((SettingActivity) target).is_real_verified_success == 1)
                            {
                                ((SettingActivity) target).activity_setting_realname.setText("已实名");
                                ((SettingActivity) target).activity_setting_realname.setTextColor(Color.parseColor("#333333"));
                            }
                            else
                            {
                                ((SettingActivity) target).activity_setting_realname.setText("审核中");
                                ((SettingActivity) target).activity_setting_realname.setTextColor(Color.parseColor("#FF2C00"));
                            }
                            ((SettingActivity) target).file_url = setting_situation.optJSONObject("contract_situation").optString("file_url");
                            ((SettingActivity) target).is_empty_password = setting_situation.optBoolean("is_empty_password");
                            // optBoolean defaults to false, so a missing is_empty_password clears
                            // the password row rather than showing "not set".
                            if (!((SettingActivity) target).is_empty_password)
                            {
                                ((SettingActivity) target).activity_setting_isps.setText("");
                            }
                            else
                            {
                                ((SettingActivity) target).activity_setting_isps.setText("未设置");
                            }
                        }
                    }
                    else
                    {
                        // Failures here only toast the server message; none of the settings rows
                        // change.
                        ToastUtil.show("" + jsonObject.optString("errormsg"));
                    }
                }
                catch (JSONException e)
                {
                    ToastUtil.show("加载失败");
                }
                break;
            }
        }
    }
}
