/*
 * Handles the reply to an update check for SettingActivity. The response is parsed into an
 * Upgrade, and when a different version is offered, its update info goes to the activity's
 * handler, which UpgradeHandler turns into an update dialog.
 */
package com.belnerel.sport.activity;

import android.os.Message;

import com.belnerel.sport.R;
import com.belnerel.sport.bean.Upgrade;
import com.belnerel.sport.util.AppInfoUtil;
import com.belnerel.sport.util.LogUtil;
import com.belnerel.sport.util.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class UpgradeCallback extends StringCallback {
    final SettingActivity activity;

    UpgradeCallback(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed request asks the user to check the network; it sends no message.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.please_check_net_work));
    }

    @Override
    public void onResponse(String response, int id) {
        Upgrade upgradeInfo = this.activity.parse(response);
        // Code 500 is the branch that compares versions; any other code shows the server's message
        // and logs it together with the code.
        if (upgradeInfo.code == 500) {
            String currentVersion = upgradeInfo.update_info.appVersion;
            if (currentVersion.equals(AppInfoUtil.getVersionName(this.activity))) {
                ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.no_update_version));
            } else {
                // Message.obtain leaves what at 0, the case UpgradeHandler reads as update info.
                Message message = Message.obtain();
                message.obj = upgradeInfo.update_info;
                this.activity.mHandler.sendMessage(message);
            }
        } else {
            this.activity.mHandler.sendEmptyMessage(1);
            ToastUtil.show(this.activity, upgradeInfo.msg);
            LogUtil.log("upgradeInfo", "errorMsg :" + upgradeInfo.msg + "---errorCode :" + upgradeInfo.code);
        }
    }
}
