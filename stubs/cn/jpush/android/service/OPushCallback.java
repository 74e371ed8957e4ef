/*
 * Plain stand-in for the JPush OPPO plug-in's OPushCallback, for running the app's push code here.
 * Written from its caller (OppoPushHelper), not from the maker's code: the id HeyTap registers
 * reaches JPush as the platform 4 token, and the result code is reported.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.thirdpush.oppo.helper.OppoPushHelper;

import com.heytap.msp.push.callback.ICallBackResultService;

public class OPushCallback implements ICallBackResultService {
    @Override
    public void onRegister(int responseCode, String registerID) {
        Context context = OppoPushHelper.appContext;
        if (responseCode == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("token", registerID);
            bundle.putByte("platform", OppoPushHelper.getPlatform(context));
            JThirdPlatFormInterface.doAction(context, "action_register_token", bundle);
        }
        OppoPushHelper.reportError(context, String.valueOf(responseCode));
    }
}
