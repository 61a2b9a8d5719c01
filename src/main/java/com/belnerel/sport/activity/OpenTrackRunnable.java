/*
 * Opens the track view for the run just saved and closes the running screen; RunningHandler posts
 * it 300 ms after storing the history bean.
 */
package com.belnerel.sport.activity;

import android.content.Intent;

import java.util.Locale;

import com.belnerel.sport.util.LogUtil;

class OpenTrackRunnable implements Runnable {
    final RunningHandler handler;

    OpenTrackRunnable(RunningHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The choice follows the device's default locale, not the activity's mLanguage: "zh" opens
        // TrackQueryActivity and any other language opens MapActivity, both with the bean under
        // the same extra key.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            LogUtil.log("aaaaa", "aaaaaa-----zh");
            Intent intent1 = new Intent(this.handler.activity, TrackQueryActivity.class);
            intent1.putExtra("RUNNING_HISTORY_DATA_CURRENT", this.handler.activity.mRunningHistoryBean);
            this.handler.activity.startActivity(intent1);
        } else {
            Intent intent = new Intent(this.handler.activity, MapActivity.class);
            intent.putExtra("RUNNING_HISTORY_DATA_CURRENT", this.handler.activity.mRunningHistoryBean);
            this.handler.activity.startActivity(intent);
        }
        this.handler.activity.finish();
    }
}
