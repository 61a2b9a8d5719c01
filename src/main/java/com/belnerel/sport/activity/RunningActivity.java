/*
 * Drives a live run. Start checks GPS and the network, resets the distance and launches
 * StartMessageRunnable on a new thread, then starts a handler-driven timer. Pause and resume
 * switch the active location source and stop or repost the timer tick. Stop ends tracking and runs
 * EndMessageRunnable on another thread. On the Baidu path, distance arrives as PlaceInfo events on
 * the main thread and builds up in baiduDis in metres. updataView turns that total into kilometres
 * and calories. The four control buttons act as a state machine through their visibility: Start,
 * then Pause, then Resume and Stop, then Start again. isRunning blocks leaving the screen or
 * opening history.
 */
package com.belnerel.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.belnerel.sport.R;
import com.belnerel.sport.SportApplication;
import com.belnerel.sport.base.BaseActivity;
import com.belnerel.sport.db.LocationModel;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.event.PlaceInfo;
import com.belnerel.sport.util.BaiduUtils;
import com.belnerel.sport.util.GoogleMapUtils;
import com.belnerel.sport.util.GpsUtils;
import com.belnerel.sport.util.LogUtil;
import com.belnerel.sport.util.MapUtil;
import com.belnerel.sport.util.NetworkUtil;
import com.belnerel.sport.util.PreferenceUtil;
import com.belnerel.sport.util.StatusBarUtil;
import com.belnerel.sport.util.ToastUtil;

import java.net.URL;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live run screen with start, pause, resume and stop controls and readouts for distance, time and
 * calories. Location comes from BaiduUtils and EventBus on a zh locale and from GoogleMapUtils
 * otherwise, so only one of mBaiduUtils and mGoogleMapUtils is set.
 */
public class RunningActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by RunningActivity_ViewBinding through ButterKnife.bind in onCreate, which writes the
     * fields directly, so they cannot be private.
     */
    @BindView(R.id.activity_running)
    LinearLayout mActivityRunning;

    @BindView(R.id.back)
    ImageView mBack;

    @BindView(R.id.total_distance)
    TextView mTotalDistance;

    @BindView(R.id.title_txt)
    TextView mTitleTxt;

    @BindView(R.id.data_option)
    TextView mDataOption;

    @BindView(R.id.data_time)
    TextView mDataTime;

    @BindView(R.id.data_hot)
    TextView mDataHot;

    @BindView(R.id.data)
    LinearLayout mData;

    @BindView(R.id.des)
    LinearLayout mDes;

    @BindView(R.id.start)
    ImageView mStart;

    @BindView(R.id.pause)
    ImageView mPause;

    @BindView(R.id.conn)
    ImageView mConn;

    @BindView(R.id.stop)
    ImageView mStop;

    @BindView(R.id.title_running_history)
    TextView mRunningHistory;

    private long firstClick;
    private long secondClick;
    private MapUtil mMapUtil;
    /**
     * Given a GMT+8 zone in initData so that the shifted stepTime shows as 00:00:00.
     */
    SimpleDateFormat mSimpleDateFormat;
    private static final String TAG = "RunningActivity";

    SpannableString mspPreMin = null;
    SpannableString mspRunTime = null;
    SpannableString mspHotK = null;
    /**
     * Starts at 0; startTimer stores 0 shifted by -8 hours, that is -28,800,000 ms, which formats
     * as 00:00:00 in GMT+8.
     */
    long stepTime = 0;
    boolean isRunning = false;
    RunningHistoryBean mRunningHistoryBean;
    String mLanguage;
    BaiduUtils mBaiduUtils;
    List<LocationModel> mLngList = new ArrayList<>();
    long flagStart, flagEnd;
    String entryName = "";
    private String mStartRuningTime;
    /**
     * Distance in kilometres as last shown; updataView sets it and the calorie formula reads it.
     */
    double mS;
    long mStartTime;

    GoogleMapUtils mGoogleMapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.running_title));
        setContentView(R.layout.activity_running);
        ButterKnife.bind(this);
        initData();
        // Read once after initData; every later branch uses it, while initData checks the locale
        // on its own because it runs before this field is set.
        mLanguage = Locale.getDefault().getLanguage();
        // On zh, the Baidu source is used and this activity subscribes to EventBus; onDestroy
        // unsubscribes under the same check.
        if ("zh".equals(mLanguage)) {
            mBaiduUtils = BaiduUtils.getInstance();
            EventBus.getDefault().register(this);
        } else {
            mGoogleMapUtils = new GoogleMapUtils();
        }
    }

    private void initData() {
        mMapUtil = MapUtil.getInstance();
        mS = 0.00;
        mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8")); // startTimer's -8 h gives 00:00:00

        // Shows "0.00" plus the unit: the number at 50 dip and the unit at 12 dip, so for "0.00"
        // chars 0 to 4 are large.
        DecimalFormat df = new DecimalFormat("######0.00");
        String tempStr = df.format(mS);
        tempStr += getResources().getString(R.string.hot_km);
        mspPreMin = new SpannableString(tempStr);
        mspPreMin.setSpan(new AbsoluteSizeSpan(50, true), 0, tempStr.length()
                - getResources().getString(R.string.hot_km).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mspPreMin.setSpan(
                new AbsoluteSizeSpan(12, true),
                tempStr.length() - getResources().getString(R.string.hot_km).length(),
                tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTotalDistance.setText(mspPreMin);


        mDataHot.setText(String.valueOf(0));
        mDataOption.setText(String.valueOf(0));

        mBack.setOnClickListener(this);
        mStart.setOnClickListener(this);
        mPause.setOnClickListener(this);
        mConn.setOnClickListener(this);
        mStop.setOnClickListener(this);
        mRunningHistory.setOnClickListener(this);

        // Picks the icon set for the four controls by locale.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            mConn.setImageResource(R.drawable.conn);
            mStop.setImageResource(R.drawable.stop);
            mStart.setImageResource(R.drawable.start_zh);
            mPause.setImageResource(R.drawable.pause_zh);
        } else {
            mConn.setImageResource(R.drawable.conn_zh);
            mStop.setImageResource(R.drawable.stop_zh);
            mStart.setImageResource(R.drawable.start);
            mPause.setImageResource(R.drawable.pause);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaving is allowed only when no run is active, with a slide transition;
                // otherwise a toast asks to stop first.
                if (!isRunning) {
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                } else {
                    ToastUtil.show(this, getResources().getString(R.string.please_stop_first));
                }
                break;
            case R.id.start:
                // The GPS check runs before startRun's network check; if either fails, the buttons
                // stay as they are and no timer starts.
                if (!GpsUtils.isGpsEnabled()) {
                    ToastUtil.show(SportApplication.getInstance().getAppContext(), getResources().getString(R.string.please_enable_gps));
                    break;
                }
                if (!startRun()) {
                    break;
                }
                // Elapsed time starts from zero for a new run.
                startTimer(0);
                mStart.setVisibility(View.GONE);
                mPause.setVisibility(View.VISIBLE);
                mConn.setVisibility(View.GONE);
                mStop.setVisibility(View.GONE);
                break;
            case R.id.title_running_history:
                if (isRunning) {
                    ToastUtil.show(this, getResources().getString(R.string.please_stop_first));
                } else {
                    Intent mintent = new Intent(this, RunningHistoryActivity.class);
                    startActivity(mintent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case R.id.conn:
                // Resumes whichever source onCreate created for this locale.
                if ("zh".equals(mLanguage)) {
                    mBaiduUtils.resume();
                } else {
                    mGoogleMapUtils.setPaused(false);
                }

                // Setting and reading back the same millis leaves stepTime unchanged, so the time
                // shown continues from the pause.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(stepTime);
                stepTime = calendar.getTime().getTime();
                mHandler.post(timerRunnable);
                mStart.setVisibility(View.GONE);
                mPause.setVisibility(View.VISIBLE);
                mConn.setVisibility(View.GONE);
                mStop.setVisibility(View.GONE);
                break;
            case R.id.stop:
                // Both click stamps are set to the current time.
                secondClick = System.currentTimeMillis();
                firstClick = secondClick;
                mStart.setVisibility(View.VISIBLE);
                mPause.setVisibility(View.GONE);
                mConn.setVisibility(View.GONE);
                mStop.setVisibility(View.GONE);
                // Pending ticks are removed before stopRun so the time readout freezes at the
                // final value.
                mHandler.removeCallbacks(timerRunnable);
                stopRun();
                break;
            case R.id.pause:
                if ("zh".equals(mLanguage)) {
                    mBaiduUtils.pause();
                } else {
                    mGoogleMapUtils.setPaused(true);
                }

                mHandler.removeCallbacks(timerRunnable);
                firstClick = secondClick;
                mPause.setVisibility(View.GONE);
                mConn.setVisibility(View.VISIBLE);
                mStop.setVisibility(View.VISIBLE);
                mStart.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Field initialisers run before onCreate; the tick runnable and the handler each get this
     * activity.
     */
    Runnable timerRunnable = new TimerTickRunnable(this);

    Handler mHandler = new RunningHandler(this);

    /**
     * Takes a distance in metres and scales it by 0.001: 2500 gives 2.50 km on screen.
     */
    final void updataView(double mKm) {
        this.mS = mKm * 0.001;
        DecimalFormat df = new DecimalFormat("######0.00");
        String tempStr = df.format(mS);
        tempStr += getResources().getString(R.string.hot_km);
        mspPreMin = new SpannableString(tempStr);
        mspPreMin.setSpan(new AbsoluteSizeSpan(50, true), 0, tempStr.length()
                        - getResources().getString(R.string.hot_km).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mspPreMin.setSpan(
                new AbsoluteSizeSpan(12, true),
                tempStr.length() - getResources().getString(R.string.hot_km).length(),
                tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTotalDistance.setText(mspPreMin);
        // calories from body weight (default 50) and distance in km
        int hot = (int) (PreferenceUtil.getPreferences(this, "share_preference_body_weight").value("BODY_WEIGHT", 50) * mS * 1.036);
        // With weight 60 and 3.2 km this is 60 × 3.2 × 1.036 = 198.9, which the int cast truncates
        // to 198.
        mDataHot.setText(String.valueOf(hot));
    }

    /**
     * Shifts the given millis back 8 hours so they format as elapsed time in GMT+8, then posts the
     * first tick right away.
     */
    private void startTimer(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.HOUR_OF_DAY, -8);
        stepTime = calendar.getTime().getTime();
        mHandler.post(timerRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unregister matches the zh-only register in onCreate; the Baidu source is then
        // stopped and released.
        if ("zh".equals(mLanguage)) {
            EventBus.getDefault().unregister(this);
        }

        if (mBaiduUtils != null) {
            mBaiduUtils.stop();
            mBaiduUtils = null;
        }
        if (isRunning) {
            ToastUtil.show(this, getResources().getString(R.string.please_stop_first));
        }
    }

    @Override
    public void onBackPressed() {
        if (isRunning) {
            ToastUtil.show(this, getResources().getString(R.string.please_stop_first));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the URL stored under SERVER/time_url, with a default server, and returns the HTTP Date
     * header from getDate, which is 0 if the header is absent. Any exception falls back to the
     * device clock. This does network I/O, so it belongs off the main thread.
     */
    final long getNetTime() {
        try {
            URL url = new URL(PreferenceUtil.getPreferences(this, "SERVER").value("time_url", "http://www.ntsc.ac.cn"));
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.connect();
            long ld = uc.getDate();
            uc.disconnect();
            return ld;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public boolean startRun() {


        // With no network the run is not started: the toast tells so, and the buttons stay as
        // they are.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, getResources().getString(R.string.please_check_net_work));
            return false;
        }

        // A new run's distance starts from 0.
        baiduDis = 0;
        // Returns true as soon as the thread is launched, before its work finishes, so the caller
        // starts the timer right away.
        new Thread(new StartMessageRunnable(this)).start();
        return true;
    }

    /**
     * Stop is only visible after Pause, so on the Google path the source is already paused; only
     * the Baidu source is stopped here.
     */
    public void stopRun() {
        isRunning = false;
        entryName = "";
        if ("zh".equals(mLanguage)) {
            mBaiduUtils.stop();
        }
        new Thread(new EndMessageRunnable(this)).start();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // The map helper is stopped each time the activity leaves the foreground.
        if (mMapUtil != null) {
            mMapUtil.stop();
        }
        // When no run is active, the readout is reset to 0.00 km and 0 calories.
        if (!isRunning) {
            updataView(0);
        }
    }

    /**
     * Running total in metres on the Baidu path; startRun sets it back to 0.
     */
    private double baiduDis = 0;

    /**
     * Delivered on the main thread, so updataView can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaiduLocationEvent(PlaceInfo placeInfo) {
        // Only events titled bai_du_location with a distance of zero or more are counted; a
        // negative distance is ignored.
        if ("bai_du_location".equals(placeInfo.getTitle())) {
            LatLng la = placeInfo.getPosition();
            double la2 = placeInfo.getDistance();
            if (la2 >= 0) {
                LocationModel locationModel = new LocationModel();
                locationModel.lat = la.latitude;
                locationModel.lng = la.longitude;
                culDisBaidu(la2);
            }
        }

    }

    /**
     * Adds one segment to the total and redraws: 1200 then 350 gives 1550 m, shown as "1.55" km.
     */
    public void culDisBaidu(double s) {
        baiduDis += s;
        DecimalFormat df = new DecimalFormat("######0.00");
        LogUtil.log(TAG, "baidu dis " + df.format(baiduDis) + "-------" + df.format(s));
        updataView(baiduDis);
    }
}
