/*
 * Stamps the end of a run and posts it as message 1 to the activity's handler, which
 * RunningHandler reads into flagEnd.
 */
package com.belnerel.sport.activity;

import android.os.Message;

class EndMessageRunnable implements Runnable {
    final RunningActivity activity;

    EndMessageRunnable(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // For the "zh" language the time comes from getNetTime; any other language uses the device
        // clock.
        long endTime = "zh".equals(this.activity.mLanguage) ? this.activity.getNetTime() : System.currentTimeMillis();
        Message message = Message.obtain();
        message.what = 1;
        message.obj = endTime;
        this.activity.mHandler.sendMessage(message);
    }
}
