/*
 * Shows SettingActivity's update dialog when message 0 arrives with an Upgrade.UpdateInfo in obj,
 * passing on its download path and version; all other messages are ignored.
 */
package com.belnerel.sport.activity;

import android.os.Handler;
import android.os.Message;

import com.belnerel.sport.bean.Upgrade;

class UpgradeHandler extends Handler {
    final SettingActivity activity;

    UpgradeHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                Upgrade.UpdateInfo apkInfo = (Upgrade.UpdateInfo) msg.obj;
                this.activity.showUpdateDialog(apkInfo.updatePath, apkInfo.appVersion);
                return;
            default:
                return;
        }
    }
}
