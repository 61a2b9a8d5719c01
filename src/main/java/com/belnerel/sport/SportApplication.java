/*
 * Sets up the process when it starts. Once per calendar day, judged by a date string kept in the
 * PROCESS_FLAG preferences, it zeroes the step_alarm_change value and posts a time_tick event. It
 * starts StepCounterService on every launch. It then initializes the shared HTTP client, the Baidu
 * map SDK and the trace client, which is kept in a static field so other code can reach it without
 * this instance. onTerminate repeats the same daily check but does not start the service.
 */
package com.belnerel.sport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.trace.LBSTraceClient;
import com.belnerel.sport.event.AddressItem;
import com.belnerel.sport.http.HttpClient;
import com.belnerel.sport.step.service.StepCounterService;
import com.belnerel.sport.util.BaiduUtils;
import com.belnerel.sport.util.DateUtil;
import com.belnerel.sport.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

public class SportApplication extends Application {

    private static SportApplication instance;
    /**
     * Set to this Application in onCreate. Because it is static, getAppContext returns the same
     * object from any instance; it is null until onCreate runs.
     */
    private static Context appContext;
    public Context applicationContext = null;
    // 鹰眼服务客户端
    public static LBSTraceClient traceClient = null;

    public static int stepCount = 0;
    public static int alarmCount = 0;

    private boolean started = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static SportApplication getInstance() {
        if (instance == null) {
            synchronized (SportApplication.class) {
                if (instance == null) {
                    instance = new SportApplication();
                }
            }
        }
        return instance;
    }

    public Context getAppContext() {
        return SportApplication.appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before anything else, so code that runs later in onCreate can already read it
        // through getAppContext.
        SportApplication.appContext = this;
        checkClearDate();

        HttpClient.getInstance().init();
        this.applicationContext = this.getApplicationContext();
        SDKInitializer.initialize(applicationContext);
        traceClient = new LBSTraceClient(applicationContext);
        traceClient.setOnCustomAttributeListener(new TraceAttributeListener(SportApplication.this));

        BaiduUtils.init(this);

    }

    /**
     * Resets when clear_date is missing or holds a day other than DateUtil.getToday(); both
     * branches do the same work. Example: clear_date holds yesterday and the app launches today,
     * so step_alarm_change becomes 0, time_tick is posted and clear_date becomes today. A second
     * launch the same day finds a match and skips the reset.
     */
    private void checkClearDate() {
        PreferenceUtil processFlag = PreferenceUtil.getPreferences(this, "PROCESS_FLAG");
        String clearDate = processFlag.value("clear_date", "");
        if (TextUtils.isEmpty(clearDate)) {
            PreferenceUtil stepAlarm = PreferenceUtil.getPreferences(this, "step_alarm");
            stepAlarm.put("step_alarm_change", 0);
            postTimeTick();
            // Written after the reset steps, so the reset runs again if the process dies before
            // this line.
            processFlag.put("clear_date", DateUtil.getToday());
        } else if (!clearDate.equals(DateUtil.getToday())) {
            PreferenceUtil stepAlarm = PreferenceUtil.getPreferences(this, "step_alarm");
            stepAlarm.put("step_alarm_change", 0);
            postTimeTick();
            processFlag.put("clear_date", DateUtil.getToday());
        }

        // Outside both branches, so the service start is requested on each process start, not once
        // a day.
        Intent intent = new Intent(this, StepCounterService.class);
        startService(intent);
    }

    /**
     * The event carries only the marker address time_tick and reaches whatever subscribers are
     * registered on the default EventBus at the moment it is posted.
     */
    private void postTimeTick() {
        AddressItem appEvent = new AddressItem();
        appEvent.setAddress("time_tick");
        EventBus.getDefault().post(appEvent);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Same daily check as checkClearDate, minus the service start.
        PreferenceUtil processFlag = PreferenceUtil.getPreferences(this, "PROCESS_FLAG");
        String clearDate = processFlag.value("clear_date", "");
        if (TextUtils.isEmpty(clearDate)) {
            PreferenceUtil stepAlarm = PreferenceUtil.getPreferences(this, "step_alarm");
            stepAlarm.put("step_alarm_change", 0);
            postTimeTick();
            processFlag.put("clear_date", DateUtil.getToday());
        } else if (!clearDate.equals(DateUtil.getToday())) {
            PreferenceUtil stepAlarm = PreferenceUtil.getPreferences(this, "step_alarm");
            stepAlarm.put("step_alarm_change", 0);
            postTimeTick();
            processFlag.put("clear_date", DateUtil.getToday());
        }
    }

}
