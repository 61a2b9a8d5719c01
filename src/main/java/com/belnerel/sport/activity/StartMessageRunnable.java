/*
 * Posts the current device time as message 0 to the activity's handler, which RunningHandler
 * handles by starting tracking and creating a new history bean.
 */
package com.belnerel.sport.activity;

import android.os.Message;

class StartMessageRunnable implements Runnable {
    final RunningActivity activity;

    StartMessageRunnable(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        Message message = Message.obtain();
        message.what = 0;
        message.obj = startTime;
        this.activity.mHandler.sendMessage(message);
    }
}
