/*
 * Feeds a RecyclerView whose first slot is a header with a bar chart, a week/month toggle and an
 * update-time label. The header is followed by one row per step note, showing its name and a
 * +count step line. Chart data comes from a separate record list. loadStatistics builds one day
 * label per bar for the window ending at a given date or today, pads or cuts the record counts to
 * the same length, and pushes both into the chart. setHeaderView must be called before bindViews,
 * which looks up the header widgets and draws the first seven-day chart. updateData later swaps in
 * new records and redraws.
 */
package com.belnerel.sport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnerel.sport.R;
import com.belnerel.sport.db.WorkoutNote;
import com.belnerel.sport.db.WorkoutRecord;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.util.DateUtil;
import com.belnerel.sport.util.ToastUtil;
import com.belnerel.sport.view.chart.WXSportStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.StatisticsViewHolder> implements WXSportStatistics.OnBarSelectedListener {

    private static final String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
            "Nov", "Dec"};

    private Context context;
    /**
     * Source of the chart bars; stepRecords, not this list, drives the rows below the header.
     */
    private List<WorkoutRecord> records;
    private List<WorkoutNote> stepRecords;
    private final LayoutInflater inflater;
    /**
     * This adapter's header, which its StatisticsViewHolders compare against.
     */
    private View headerView;

    TextView toggleButton;
    WXSportStatistics statisticsView;
    TextView totalStepText;
    private String[] titles;

    /**
     * Buffers reused across loads and cleared at the start of each loadStatistics call.
     */
    List<Integer> values = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    Random random = new Random();


    public StatisticsAdapter(Context ctx, List<WorkoutRecord> records, List<WorkoutNote> stepRecords) {
        titles = ctx.getResources().getStringArray(R.array.titles);
        context = ctx;
        this.records = records;
        this.stepRecords = stepRecords;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Announces a new item at position 0 so the list shifts its rows down by one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    /**
     * View type 0 marks the header and 1 a step row.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return 0;
        }
        return 1;
    }


    @Override
    public StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == 0) {
            // Wraps the header view itself rather than an inflated layout; the holder constructor
            // detects this and skips the row lookups.
            return new StatisticsViewHolder(headerView);
        }
        View itemView = inflater.inflate(R.layout.item, parent, false);
        return new StatisticsViewHolder(itemView);
    }

    /**
     * Maps a layout position to a stepRecords index by skipping the header: with a header, layout
     * position 3 reads index 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder mHolder) {
        int position = mHolder.getLayoutPosition();
        if (headerView != null) {
            return position - 1;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(StatisticsViewHolder holder, int position) {
        // 头部视图不绑定数据
        if (getItemViewType(position) != 0) {
            // The index comes from the holder's layout position through getDataPosition, not from
            // the position argument.
            int dataPosition = getDataPosition(holder);
            WorkoutNote record = stepRecords.get(dataPosition);
            if (holder instanceof StatisticsViewHolder) {
                holder.timeText.setText(record.getName());
                holder.valueText.setText("+" + record.getCount() + context.getResources().getString(R.string.step));
            }
        }
    }


    @Override
    public int getItemCount() {
        // One slot more than stepRecords, for the header; a null list gives an empty adapter.
        return stepRecords == null ? 0 : stepRecords.size() + 1;
    }

    /**
     * Redraws a seven-day window ending at the key date and leaves the toggle reading Month.
     */
    public void updateData(String key, List<WorkoutRecord> rds) {
        this.records = rds;
        loadStatistics(key, 7);
    }

    public void bindViews() {

        statisticsView = (WXSportStatistics) headerView.findViewById(R.id.wxs_statistics);
        totalStepText = (TextView) headerView.findViewById(R.id.txt_total_step);
        toggleButton = (TextView) headerView.findViewById(R.id.btn_test);
        toggleButton.setOnClickListener(new StatisticsToggleListener(this));

        loadStatistics("", 7);
    }

    /**
     * key is empty for today, or a dot-separated year.month.day string whose three parts must
     * parse as integers. count is the number of bars: 7 or 30 from the callers here.
     */
    public void loadStatistics(String key, int count) {
        labels.clear();
        values.clear();
        // With no records the buffers stay empty, and the chart, toggle and label keep their
        // previous contents.
        if (records.size() == 0) {
            ToastUtil.show(context, "暂时还没有数据哦");
            return;
        }

        String day = "";
        String year = "";
        String month = "";
        if (TextUtils.isEmpty(key)) {
            day = DateUtil.getDay();
            year = DateUtil.getYear();
            month = DateUtil.getMonth();
        } else {
            String[] data = key.split("\\.");

            day = data[2];
            month = data[1];
            year = data[0];
        }


        // 上个月的天数
        int monthOfYear = 0;
        // Length of the month before the target month, used when the window reaches back across a
        // month boundary; January falls back to 31 for December.
        if (Integer.parseInt(month) - 1 > 0) {
            monthOfYear = DateUtil.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month) - 1);
        } else {
            monthOfYear = 31;
        }
        int xx = 0;
        int tempDay = 0;
        // Day of the month of the first bar when the window starts in the previous month. Example:
        // day 3, count 7 and a 28-day previous month give xx = 3 - 6 + 28 = 25.
        xx = Integer.parseInt(day) - (count - 1) + monthOfYear;
        // Only the first label carries a month name. Continuing the example with month 3: Feb 25,
        // 26, 27, then 28 from the boundary branch, then 1, 2, 3 counted up in tempDay. With day
        // 20 the window stays inside the month: Mar 14, then 15 through 20.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                if (Integer.parseInt(day) <= count - 1) {
                    if (Integer.parseInt(month) >= 2) {

                        if ("zh".equals(Locale.getDefault().getLanguage())) {
                            labels.add((Integer.parseInt(month) - 1) + "月" + xx);
                        } else {
                            labels.add(MONTH_NAMES[Integer.parseInt(month) - 2] + " " + xx);
                        }
                    } else {
                        if ("zh".equals(Locale.getDefault().getLanguage())) {
                            labels.add("12月" + xx);
                        } else {
                            labels.add(MONTH_NAMES[12 - 1] + " " + xx);
                        }
                    }
                } else {
                    if ("zh".equals(Locale.getDefault().getLanguage())) {
                        labels.add(Integer.parseInt(month) + "月" + (Integer.parseInt(day) - (count - 1)));
                    } else {
                        labels.add(MONTH_NAMES[Integer.parseInt(month) - 1] + " " + (Integer.parseInt(day) - (count - 1)));
                    }
                }
            } else if (xx + i == monthOfYear) {
                labels.add(monthOfYear + "");
            } else if (xx + i < monthOfYear && Integer.parseInt(day) <= count - 1) {
                labels.add((Integer.parseInt(day) - (count - 1) + i + monthOfYear) + "");
            } else if (Integer.parseInt(day) > count - 1) {
                labels.add((Integer.parseInt(day) - (count - 1) + i) + "");
            } else {
                labels.add((tempDay + 1) + "");
                tempDay = tempDay + 1;
            }
        }

        // Left-pads with zeros so the chart always gets count values: 4 records with count 7 give
        // three zeros followed by the four counts. Longer lists keep only their first count
        // records, and null entries become 0.
        if (records.size() < count) {
            for (int i = records.size(); i < count; i++) {
                values.add(0);
            }

            for (int i = 0; i < records.size(); i++) {
                if (records.get(i) != null) {
                    values.add(records.get(i).getCount());
                } else {
                    values.add(0);
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (records.get(i) != null) {
                    values.add(records.get(i).getCount());
                } else {
                    values.add(0);
                }
            }
        }

        // This adapter is passed as the bar listener, so taps come back to onBarSelected.
        statisticsView.setValue(values, false, true, labels, this, R.id.wxs_statistics);
        // Set on every draw, 30-day ones included; the toggle listener overwrites it afterwards.
        toggleButton.setText("Month");

        DbManager.getInstance(context).queryStepBean(DateUtil.getToday()).getCount();
        // Shows the update-time text followed by the current hour with zero minutes and seconds.
        totalStepText.setText(context.getResources().getString(R.string.update_time) + DateUtil.getCurrentHour() + ":00:00");
    }

    @Override
    public void onBarSelected(int id, int index) {
        switch (id) {
            case R.id.wxs_statistics:
                // Only the chart's own id is handled; selection and highlight move to the same bar
                // before the chart redraws.
                statisticsView.selectedIndex = index;
                statisticsView.highlightIndex = index;
                statisticsView.reload();
                break;
        }


    }

    /**
     * An inner class, so the constructor can compare against the adapter's headerView.
     */
    public class StatisticsViewHolder extends RecyclerView.ViewHolder {
        TextView valueText;
        TextView timeText;

        StatisticsViewHolder(View v) {
            super(v);

            // 头部视图没有列表项控件
            if (itemView != headerView) {
                valueText = (TextView) v.findViewById(R.id.text_view);
                timeText = (TextView) v.findViewById(R.id.history_time);
            }
        }
    }
}
