/*
 * Main screen that shows today's steps in a circular progress bar against a goal, plus distance
 * and calories. Values are read from shared preferences; each step_change event rereads the stored
 * step total, recomputes distance and calories from step length and body weight, and writes them
 * back. A time_tick event resets all stored values to their starting state. Buttons open the
 * settings, history and running screens, and a sector menu offers goal choices handled by
 * MainMenuListener.
 */
package com.belnerel.sport.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnerel.sport.R;
import com.belnerel.sport.base.BaseActivity;
import com.belnerel.sport.util.PreferenceUtil;
import com.belnerel.sport.util.StatusBarUtil;
import com.belnerel.sport.event.AddressItem;
import com.belnerel.sport.event.CountedItem;
import com.belnerel.sport.event.NameItem;
import com.belnerel.sport.step.StepCounter;
import com.belnerel.sport.view.CircleProgressbar;
import com.belnerel.sport.view.menu.SectorMenuButton;
import com.belnerel.sport.view.menu.SectorMenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.dash)
    ImageView mDash;
    @BindView(R.id.circleProgressbar)
    CircleProgressbar mCircleProgressbar;
    @BindView(R.id.data_option)
    TextView mDataOption;
    @BindView(R.id.data_distance)
    TextView mDataDistance;
    @BindView(R.id.data_hot)
    TextView mDataHot;
    @BindView(R.id.history)
    ImageView mHistory;
    @BindView(R.id.setting)
    ImageView mSetting;
    @BindView(R.id.bottom_sector_menu)
    SectorMenuButton mSectorMenuButton;
    @BindView(R.id.des)
    LinearLayout mDes;
    @BindView(R.id.data)
    LinearLayout mData;
    @BindView(R.id.home_img)
    LinearLayout mHomeImg;
    @BindView(R.id.activity_base)
    RelativeLayout mActivityBase;
    @BindView(R.id.run)
    ImageView mRun;


    SpannableString mspOption = null;
    SpannableString mspDistance = null;
    SpannableString mspHot = null;
    /**
     * True between onResume and onPause; the progress animation in updateView runs only while this
     * is true.
     */
    private boolean isTopStack = false;
    /**
     * Step total before the latest step event, compared in updateView to skip the animation when
     * nothing changed.
     */
    private int lastStep = 0;
    private int total_step;
    private float mStepDistance = 0;
    private int mStepLenth;

    /**
     * Set only by clearData, so each step event after a reset also posts a clear_data NameItem.
     */
    private boolean isClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.statu_bar));
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {
        mDash.setVisibility(View.GONE);
        // Daily goal, 8000 when none is stored.
        int option = PreferenceUtil.getPreferences(MainActivity.this, "OPTION").value("aims", 8000);
        String stringOption = String.valueOf(option);
        // The goal text is the number plus one suffix character. onResume and updateView read the
        // goal back by dropping the last character, so the suffix must stay one character long.
        mspOption = new SpannableString(stringOption + "b");
        // The true flag makes sizes device-independent: the number is drawn at 27 and the unit at
        // 12.
        mspOption.setSpan(new AbsoluteSizeSpan(27, true), 0, stringOption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字号
        mspOption.setSpan(new AbsoluteSizeSpan(12, true), stringOption.length(), stringOption.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字号
        mDataOption.setText(mspOption);


        // The stored total, so that a new screen (e.g. after a rotation) goes on from it.
        total_step = PreferenceUtil.getPreferences(MainActivity.this, "step_alarm").value("step_alarm_change", 0);
        mStepDistance = PreferenceUtil.getPreferences(MainActivity.this, "STEP_DISTANCE").value("distance", 0f);
        Log.e("aaaa", "mStepDistance" + mStepDistance);
        // Prints at least one integer digit and exactly two decimals, for example 0 as 0.00 and
        // 1.5 as 1.50.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");   //构造方法的字符格式这里如果小数不足2位,会以0补足.
        String distance_ = decimalFormat.format(mStepDistance);
        mspDistance = new SpannableString(distance_ + "km");
        mspDistance.setSpan(new AbsoluteSizeSpan(27, true), 0, distance_.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字号
        // The small span covers the two characters of km.
        mspDistance.setSpan(new AbsoluteSizeSpan(12, true), distance_.length(), distance_.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字号
        mDataDistance.setText(mspDistance);


        int stepCal = PreferenceUtil.getPreferences(MainActivity.this, "STEP_CAL").value("cal", 0);
        String hot = String.valueOf(stepCal);
        mspHot = new SpannableString(hot + "cal");
        mspHot.setSpan(new AbsoluteSizeSpan(27, true), 0, hot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字号
        // The small span covers the three characters of cal.
        mspHot.setSpan(new AbsoluteSizeSpan(12, true), hot.length(), hot.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字号
        mDataHot.setText(mspHot);
    }


    public void initData() {
        mHistory.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mRun.setOnClickListener(this);
        initBottomSectorMenuButton();
        // Paired with unregister in onDestroy; the three @Subscribe handlers depend on it.
        EventBus.getDefault().register(this);
    }


    private void initBottomSectorMenuButton() {
        SectorMenuButton bottomSectorMenuButton = (SectorMenuButton) findViewById(R.id.bottom_sector_menu);
        final List<SectorMenuItem> buttonItems = new ArrayList<>();
        // Five menu entries in this order; MainMenuListener receives the taps.
        int[] imageResources = new int[]{R.drawable.more, R.drawable.b_custom, R.drawable.b_16000, R.drawable.b_12000, R.drawable.b_8000};
        for (int i = 0; i < imageResources.length; i++) {
            buttonItems.add(SectorMenuItem.create(this, imageResources[i], 0f));
        }
        bottomSectorMenuButton.setItems(buttonItems);
        setListener(bottomSectorMenuButton);
    }

    private void setListener(SectorMenuButton sectorButton) {
        sectorButton.setButtonEventListener(new MainMenuListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                startActivity(new Intent(this, SettingActivity.class));
                // Every target screen opens with the same slide-in-left, slide-out-right
                // transition.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.history:
                startActivity(new Intent(this, HistoryActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.run:
                startActivity(new Intent(this, RunningActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

        }
    }

    /**
     * Fades alpha through three values over 500 ms.
     */
    public void setAlphAnim(View view, float alpha1, float alpha2, float alpha3) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha1, alpha2, alpha3);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static counter in StepCounter when this screen is destroyed.
        StepCounter.stepCount = 0;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTickEvent(AddressItem address) {
        // Only a time_tick address triggers a reset; other AddressItem events are ignored.
        if ("time_tick".equals(address.getAddress())) {
            clearData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepEvent(CountedItem countedItem) {
        if ("step_change".equals(countedItem.getName())) {
            // Remembers the old total before rereading it, so updateView can tell whether it
            // changed.
            lastStep = total_step;
            if (isClear) {
                NameItem nameItem = new NameItem();
                nameItem.setName("clear_data");
                EventBus.getDefault().post(nameItem);
            }

            // The total comes from preferences rather than the event, so it matches what other
            // code stored.
            total_step = PreferenceUtil.getPreferences(MainActivity.this, "step_alarm").value("step_alarm_change", 0);
            updateView();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTopStack = true;
        String optionS = mDataOption.getText().toString();
        // Drops the one-character suffix to get the goal number back.
        int aims = Integer.parseInt(optionS.substring(0, optionS.length() - 1));
        // The product and quotient are ints, so the angle is whole degrees: 2000 steps with a goal
        // of 8000 gives 720000 / 8000 = 90.
        float angle_ = total_step * 360 / aims;
        // Zero steps or a total above the goal leaves the bar's current angle unchanged.
        if (angle_ > 0 && angle_ <= 360) {
            mCircleProgressbar.setAngle(angle_);
        }
        updateView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isTopStack = false;
    }

    /**
     * Zeroes the in-memory total and the bar, then resets the stored steps, distance and calories,
     * and sets the stored goal back to 8000.
     */
    public void clearData() {
        total_step = 0;
        isClear = true;
        mCircleProgressbar.setStepTxt(total_step);
        mCircleProgressbar.setAngle(0);
        PreferenceUtil.getPreferences(MainActivity.this, "step_alarm").put("step_alarm_change", 0);
        PreferenceUtil.getPreferences(MainActivity.this, "STEP_DISTANCE").put("distance", 0f);
        PreferenceUtil.getPreferences(MainActivity.this, "STEP_CAL").put("cal", 0);
        PreferenceUtil.getPreferences(MainActivity.this, "OPTION").put("aims", 8000);
        updateView();
    }

    public void updateView() {
        mCircleProgressbar.setStepTxt(total_step);
        // Animates progress only while on screen and when the total differs from the previous one.
        if (isTopStack && lastStep != total_step) {
            String optionS = mDataOption.getText().toString();
            int aims = Integer.parseInt(optionS.substring(0, optionS.length() - 1));
            float angle = total_step * 360 / aims;
            mCircleProgressbar.setProgress(angle);
        }
        // Step length defaults to 60 when none is stored.
        mStepLenth = PreferenceUtil.getPreferences(this, "share_preference_step_lenth").value("STEP_LENTH", 60);
        // Treats step length as centimetres, 100000 per km: 60 × 10000 steps / 100000 gives 6.00
        // km.
        mStepDistance = (float) (mStepLenth * total_step) / 100000;
        PreferenceUtil.getPreferences(MainActivity.this, "STEP_DISTANCE").put("distance", mStepDistance);

        DecimalFormat decimalFormat = new DecimalFormat("######0.00");   //构造方法的字符格式这里如果小数不足2位,会以0补足.
        String distance_ = decimalFormat.format(mStepDistance);    //format 返回的是字符串

        mspDistance = new SpannableString(distance_ + "km");
        mspDistance.setSpan(new AbsoluteSizeSpan(27, true), 0, distance_.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字号
        mspDistance.setSpan(new AbsoluteSizeSpan(12, true), distance_.length(), distance_.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字号
        mDataDistance.setText(mspDistance);

        int bodyWeight = PreferenceUtil.getPreferences(MainActivity.this, "share_preference_body_weight").value("BODY_WEIGHT", 50);
        // Weight, default 50, times km times 1.036, truncated: 50 × 6 × 1.036 = 310.8 gives 310.
        int cal = (int) (bodyWeight * mStepDistance * 1.036);
        PreferenceUtil.getPreferences(MainActivity.this, "STEP_CAL").put("cal", cal);
        String calEnergy = String.valueOf(cal);
        mspHot = new SpannableString(calEnergy + "cal");
        mspHot.setSpan(new AbsoluteSizeSpan(27, true), 0, calEnergy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字号
        mspHot.setSpan(new AbsoluteSizeSpan(12, true), calEnergy.length(), calEnergy.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字号
        mDataHot.setText(mspHot);
    }


}
