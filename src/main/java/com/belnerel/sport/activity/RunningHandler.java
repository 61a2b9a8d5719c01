/*
 * Drives a run's lifecycle on the activity's thread through two messages. Message 0, from
 * StartMessageRunnable, starts tracking and creates a RunningHistoryBean, and message 1, from
 * EndMessageRunnable, fills that bean from the on-screen values and saves it. Tracking goes
 * through mBaiduUtils for the "zh" language and through mGoogleMapUtils otherwise, where
 * RunningPointListener and RunningDistanceListener collect the points and the distance. A run
 * shorter than one minute is dropped and the user goes back to MainActivity. A longer run is
 * stored, and OpenTrackRunnable then shows its track.
 */
package com.belnerel.sport.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belnerel.sport.R;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.util.DateUtil;
import com.belnerel.sport.util.ToastUtil;

class RunningHandler extends Handler {
    final RunningActivity activity;

    RunningHandler(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // msg.obj carries the sender's start stamp as a Long and is kept apart from
                // mStartTime, which is read here from the device clock.
                this.activity.flagStart = (Long) msg.obj;
                this.activity.isRunning = true;
                this.activity.mStartTime = System.currentTimeMillis();
                if ("zh".equals(this.activity.mLanguage)) {
                    if (this.activity.mBaiduUtils != null) {
                        this.activity.mBaiduUtils.start(this.activity);
                    }
                } else {
                    // entryName is the start time as text; RunningPointListener stamps it on each
                    // point so the saved locations can be tied to this run.
                    this.activity.entryName = String.valueOf(this.activity.mStartTime);
                    this.activity.mGoogleMapUtils.start(this.activity);
                    this.activity.mGoogleMapUtils.setOnPointAddedListener(new RunningPointListener(this));
                    this.activity.mGoogleMapUtils.setOnDistanceListener(new RunningDistanceListener(this));
                }
                this.activity.mRunningHistoryBean = new RunningHistoryBean();
                this.activity.mRunningHistoryBean.setDate(DateUtil.getCurrentDate());
                this.activity.mRunningHistoryBean.setStartTime(this.activity.mStartTime);
                this.activity.mRunningHistoryBean.setFlagStart(this.activity.flagStart);
                return;
            case 1:
                this.activity.flagEnd = (Long) msg.obj;
                // If no run has started, the bean is null and an end message does nothing.
                if (this.activity.mRunningHistoryBean != null) {
                    String runtimes = this.activity.mDataTime.getText().toString();
                    String runpace = this.activity.mDataOption.getText().toString();
                    String runhot = this.activity.mDataHot.getText().toString();
                    this.activity.mRunningHistoryBean.setKm(String.valueOf(this.activity.mS));
                    this.activity.mRunningHistoryBean.setTime(runtimes);
                    this.activity.mRunningHistoryBean.setPretime(runpace);
                    // The calories text must parse as an integer, or parseInt throws before
                    // anything is saved.
                    this.activity.mRunningHistoryBean.setHot(Integer.parseInt(runhot));
                    this.activity.mRunningHistoryBean.setEndTime(System.currentTimeMillis());
                    this.activity.mRunningHistoryBean.setFlagEnd(this.activity.flagEnd);
                    long startTime = this.activity.mRunningHistoryBean.getStartTime();
                    // Example: a run started at 1000000 and ended at 1045000 lasts 45000 ms, which
                    // is under 60000, so it is discarded and nothing is written to the database.
                    if (this.activity.mRunningHistoryBean.getEndTime() - startTime < 60000) {
                        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.run_time_too_short));
                        this.activity.mRunningHistoryBean = null;
                        if (this.activity.mGoogleMapUtils != null) {
                            this.activity.mGoogleMapUtils.stop();
                        }
                        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
                        this.activity.finish();
                        return;
                    } else if ("zh".equals(this.activity.mLanguage)) {
                        this.activity.mRunningHistoryBean.setChina(true);
                    } else {
                        this.activity.mGoogleMapUtils.stop();
                        this.activity.mRunningHistoryBean.setChina(false);
                        // The collected points are written before the history row; for "zh" no
                        // points are stored here.
                        DbManager.getInstance(this.activity).insertLocationModels(this.activity.mLngList);
                    }
                    DbManager.getInstance(this.activity).insertRunningHistory(this.activity.mRunningHistoryBean);
                    this.activity.mHandler.postDelayed(new OpenTrackRunnable(this), 300);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
