/*
 * Shows step history as a month calendar above a list of the current week's step records and
 * today's notes. On creation it makes sure a record for today exists, loads this week's records,
 * fills missing days with zero-count records and keeps only today's notes before handing both
 * lists to StatisticsAdapter. The calendar pager, its adapter and the toolbar are wired up after
 * the data is loaded. Later, a date_change event from the event bus reloads the seven days of the
 * chosen week into the same list, or snaps back to today when a future date is picked.
 */
package com.belnerel.sport.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnerel.sport.R;
import com.belnerel.sport.adapter.StatisticsAdapter;
import com.belnerel.sport.base.BaseActivity;
import com.belnerel.sport.util.DateUtil;
import com.belnerel.sport.util.PreferenceUtil;
import com.belnerel.sport.util.StatusBarUtil;
import com.belnerel.sport.util.ToastUtil;
import com.belnerel.sport.db.WorkoutNote;
import com.belnerel.sport.db.WorkoutRecord;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.event.DescriptionItem;
import com.belnerel.sport.event.KeyValueItem;
import com.belnerel.sport.view.CustomDialog;
import com.belnerel.sport.view.calendar.CustomDayView;
import com.belnerel.sport.view.calendar.CalendarAnimator;
import com.belnerel.sport.view.calendar.adapter.CalendarAdapter;
import com.belnerel.sport.view.calendar.constant.CalendarConstants;
import com.belnerel.sport.view.calendar.listener.CalendarSelectListener;
import com.belnerel.sport.view.calendar.model.CalendarDate;
import com.belnerel.sport.view.calendar.view.Calendar;
import com.belnerel.sport.view.calendar.view.MonthPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryActivity extends BaseActivity implements CalendarAdapter.CalendarStatusListener {
    @BindView(R.id.activity_history)
    RelativeLayout mActivityHistory;
    @BindView(R.id.calendar_view)
    MonthPager mCalendarView;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.content)
    CoordinatorLayout mContent;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.add)
    ImageView mAdd;

    CalendarAdapter calendarAdapter;
    CalendarDate currentDate;
    ArrayList<Calendar> currentCalendars = new ArrayList<>();

    private StatisticsAdapter examAdapter;
    private CalendarSelectListener onSelectDateListener;
    /**
     * Page index of the month pager, starting at the pager's initial page.
     */
    int mCurrentPage = MonthPager.INITIAL_PAGE;
    private List<WorkoutRecord> mStepBeanList;//当前周的过去7天数据
    private List<WorkoutNote> mStepDayBeanList;//当天的数据
    /**
     * Guards refreshMonthPager so it runs on the first window focus only.
     */
    private boolean initiated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.statu_bar));
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy. Without it the @Subscribe
        // handlers below never fire.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Later focus changes, such as returning from a dialog, do not reset the calendar to
        // today.
        if (hasFocus && !initiated) {
            refreshMonthPager();
            initiated = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // calendarAdapter is created during onCreate, so it is set by the time onStart runs. In
        // month mode a task is posted to run 200 ms later on this thread.
        if (calendarAdapter.getCalendarType() != CalendarConstants.CalendarType.WEEK) {
            new Handler().postDelayed(new ScrollSwitchTask(this), 200);
        }
    }
    /**
     * Animates the content and list using the pager's cell height, then passes the pager's current
     * row index to the adapter.
     */
    final void scrollSwitchAction() {
        CalendarAnimator.animate(mContent, mList, mCalendarView.getCellHeight(), 0);
        calendarAdapter.setRowIndex(mCalendarView.getRowIndex());
    }

    /**
     * Order matters here. Today's record is inserted before the week query so that today is
     * included, and the week list is padded before the adapter gets it. currentDate is created
     * before the toolbar title reads it, and the calendar adapter exists before the month pager is
     * set up.
     */
    private void initData() {

        //数据库中没有今天的数据时，用当前步数插入一条
        if (DbManager.getInstance(HistoryActivity.this).queryStepBean(DateUtil.getToday()) == null) {
            // The running total kept in the step_alarm preferences, or 0 when none is stored.
            int step = PreferenceUtil.getPreferences(HistoryActivity.this, "step_alarm").value("step_alarm_change", 0);
            WorkoutRecord stepBean = new WorkoutRecord();
            stepBean.setName(DateUtil.getToday());
            stepBean.setCount(step);
            DbManager.getInstance(HistoryActivity.this).insertStepBean(stepBean);
        }
        mList.setLayoutManager(new LinearLayoutManager(this));
        String today = DateUtil.getToday();
        String weekStart = DateUtil.getWeekStart(today);
        // Records from the first day of the week up to and including today.
        mStepBeanList = DbManager.getInstance(this).queryStepBeansBetween(weekStart, today);

        checkChartData(mStepBeanList);
        mStepDayBeanList = DbManager.getInstance(this).queryStepDays();
        // Trims the notes list in place, since the adapter below keeps this same list.
        checkDayDate();

        examAdapter = new StatisticsAdapter(HistoryActivity.this, mStepBeanList, mStepDayBeanList);
        // The header is given to the adapter before the adapter is attached to the list.
        setHeader(mList);

        mList.setAdapter(examAdapter);
        initCurrentDate();
        initCalendarView();
        initToolbarClickListener();
        examAdapter.bindViews();
    }

    /**
     * Removes every note whose text is not today's date string. An empty list is left as it is.
     */
    private void checkDayDate() {
        Iterator<WorkoutNote> iterator = mStepDayBeanList.iterator();
        while (iterator.hasNext()) {
            WorkoutNote weekDay = iterator.next();
            String name = weekDay.getText();
            if (!DateUtil.getToday().equals(name)) {
                iterator.remove();
            }
        }
    }

    /**
     * 判断数据的合法性，如果数据 startData<x<yesterday 不存在就补0
     */
    public void checkChartData(List<WorkoutRecord> list) {

        String today = DateUtil.getToday();
        List<Integer> list_ = new ArrayList<>();
        // Reads list.get(0) without a check, so the list must hold at least one record. Names are
        // split on dots and the third part is the day of the month.
        int start = Integer.parseInt(list.get(0).getName().split("\\.")[2]);
        int end = Integer.parseInt(today.split("\\.")[2]);//now day
        for (int i = 0; i < list.size(); i++) {
            list_.add(Integer.parseInt(list.get(i).getName().split("\\.")[2]));
        }
        // Filled days lie after the first record and before today, so in today's month s.
        String s = today.substring(0, today.lastIndexOf("."));
        // j is the list index that matches day start. Because records are in ascending day order,
        // inserting at j places each filler between its neighbours.
        int j = -1;
        StringBuilder sb =new StringBuilder();
        // Example: records for days 3 and 5, today is day 7. Day 3 is found; day 4 is missing and
        // a zero record goes in at index 1; day 5 is found; day 6 goes in at index 3. The loop
        // stops at 7, leaving days 3, 4, 5, 6 followed by any later records.
        while (start < end) {
            j++;
            if (list_.contains(start)) {
                start++;
            } else {
                WorkoutRecord workoutRecord = new WorkoutRecord();
                // Pads single-digit days with a leading zero so filler names match the two-digit
                // day in stored names.
                if (start < 10) {
                    workoutRecord.setName(sb.append(s).append(".").append("0").append(start).toString());
                } else {
                    workoutRecord.setName(sb.append(s).append(".").append(start).toString());
                }
                workoutRecord.setCount(0);
                list.add(j, workoutRecord);
                start++;
                // The builder is reused, so it is emptied after each filler name is built.
                sb.setLength(0);
            }
        }

    }

    // init CurrentDate
    private void initCurrentDate() {
        currentDate = new CalendarDate();
    }

    //set calendar toggle view
    private void initToolbarClickListener() {
        // Title reads year, a dot, then month, using the CalendarDate built in initCurrentDate.
        mTitleTxt.setText(currentDate.getYear() + "." + currentDate.getMonth());
        mBack.setOnClickListener(new FinishClickListener(this));
        mAdd.setOnClickListener(new CalendarToggleClickListener(this));
    }

    // init month pager
    private void initCalendarView() {
        // The listener must exist before the adapter is built, because the constructor takes
        // onSelectDateListener and would otherwise receive null.
        initListener();
        //自定义View
        CustomDayView customDayView = new CustomDayView(this, R.layout.custom_day);
        calendarAdapter = new CalendarAdapter(this, onSelectDateListener, CalendarConstants.CalendarType.MONTH, customDayView);
        initMarkData();
        initMonthPager();
        calendarAdapter.setStatusListener(this);
    }

    private void initMarkData() {
        // No days are marked; the adapter gets an empty map.
        HashMap<String, String> markData = new HashMap<>();
        calendarAdapter.setMarkData(markData);
    }

    private void initListener() {
        onSelectDateListener = new CalendarSelectListenerImpl(this);
    }

    /**
     * Points the adapter at today and makes today the current date, as on first focus or after a
     * future date was picked.
     */
    private void refreshMonthPager() {
        CalendarDate today = new CalendarDate();
        calendarAdapter.setCurrentDate(today);
        refreshClickDate(today);
    }

    final void refreshClickDate(CalendarDate date) {
        this.currentDate = date;
    }


    private void initMonthPager() {
        mCalendarView.setAdapter(calendarAdapter);
        // Opens on the initial page, which mCurrentPage also starts from.
        mCalendarView.setCurrentItem(MonthPager.INITIAL_PAGE);
        mCalendarView.setPageTransformer(false, new AlphaPageTransformer(this));
        mCalendarView.setOnPageChangeListener(new MonthPageChangeListener(this));
    }

    private void setHeader(RecyclerView view) {
        View header = LayoutInflater.from(this).inflate(R.layout.head_history_data_view, view, false);
        examAdapter.setHeaderView(header);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void statusOnWeek() {
    }

    @Override
    public void statusOnMonth() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChangeEvent(DescriptionItem descriptionItem) {
        if ("notify_step_data".equals(descriptionItem.getDescription())) {
            PreferenceUtil.getPreferences(this, "step_alarm").value("step_alarm_change", 0);
        }
    }

    /**
     * 标题日期改变时，(更新页面)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateChangeEvent(KeyValueItem keyValueItem) {
        if ("date_change".equals(keyValueItem.getKey())) {
            String date = keyValueItem.getValue();
            // Event values arrive as year-month-day with dashes, unlike the dot-separated record
            // names.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String today =DateUtil.getCurrentDate();
            try {
                //点开未来时间，退回到今天，
                if (sdf.parse(date).after(sdf.parse(today))) {
                    refreshMonthPager();  //重新构造日历，定位到today
                    mTitleTxt.setText(DateUtil.getTitleDate());
                    ToastUtil.show(this, getResources().getString(R.string.can_not_choose_after_today));
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // In a replacement string a backslash escapes the next character, so each dash becomes
            // a plain dot to match record names.
            String date_ = date.replaceAll("-", "\\.");

            String weekStart = DateUtil.getWeekStart(date_);
            // Days 0 to 6 from the week start are queried one by one. A day with no stored record
            // yields null, which initData also checks for.
            WorkoutRecord monday = DbManager.getInstance(HistoryActivity.this).queryStepBean(DateUtil.getWeekDay(0, weekStart));
            WorkoutRecord tuesday = DbManager.getInstance(HistoryActivity.this).queryStepBean(DateUtil.getWeekDay(1, weekStart));
            WorkoutRecord wednesday = DbManager.getInstance(HistoryActivity.this).queryStepBean(DateUtil.getWeekDay(2, weekStart));
            WorkoutRecord thursday = DbManager.getInstance(HistoryActivity.this).queryStepBean(DateUtil.getWeekDay(3, weekStart));
            WorkoutRecord friday = DbManager.getInstance(HistoryActivity.this).queryStepBean(DateUtil.getWeekDay(4, weekStart));
            WorkoutRecord saturday = DbManager.getInstance(HistoryActivity.this).queryStepBean(DateUtil.getWeekDay(5, weekStart));
            WorkoutRecord sunday = DbManager.getInstance(HistoryActivity.this).queryStepBean(DateUtil.getWeekDay(6, weekStart));
            // The list is reused in place, so the adapter keeps the same reference it was given.
            mStepBeanList.clear();
            mStepBeanList.add(monday);
            mStepBeanList.add(tuesday);
            mStepBeanList.add(wednesday);
            mStepBeanList.add(thursday);
            mStepBeanList.add(friday);
            mStepBeanList.add(saturday);
            mStepBeanList.add(sunday);
            // Passes the week's last day along with the seven records.
            examAdapter.updateData(DateUtil.getWeekDay(6, weekStart), mStepBeanList);
        }
    }
    /**
     * Shows the tips layout in a dialog styled with myDialogTheme.
     */
    public void showTips() {
        CustomDialog chartDialog = new CustomDialog(this, R.style.myDialogTheme);
        chartDialog.setContentView(R.layout.dialog_tips);
        chartDialog.showDialog();
    }
}
