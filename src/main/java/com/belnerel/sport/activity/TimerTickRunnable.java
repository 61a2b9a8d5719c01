/*
 * Advances the run clock by one second per call and shows it, formatted, in mDataTime.
 */
package com.belnerel.sport.activity;

class TimerTickRunnable implements Runnable {
    final RunningActivity activity;

    TimerTickRunnable(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // timerRunnable is posted again before the update, so each tick schedules the next one
        // 1000 ms later.
        this.activity.mHandler.postDelayed(this.activity.timerRunnable, 1000);
        this.activity.stepTime += 1000;
        this.activity.mDataTime.setText(this.activity.mSimpleDateFormat.format(this.activity.stepTime));
    }
}
