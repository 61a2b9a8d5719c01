/*
 * Checks the date rules with no screen shown. HistoryActivity is only built, so checkChartData
 * runs on an instance whose onCreate has not run. StatisticsAdapter is bound to a header inflated
 * without a parent, so its chart can be read directly. Day keys are yyyy.MM.dd strings.
 */
package com.belnerel.sport.view.chart;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.belnerel.sport.R;
import com.belnerel.sport.activity.HistoryActivity;
import com.belnerel.sport.adapter.StatisticsAdapter;
import com.belnerel.sport.db.WorkoutNote;
import com.belnerel.sport.db.WorkoutRecord;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the history screen rests on: gap filling, chart labels and the week's days. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static WorkoutRecord record(String day, int count) {
        WorkoutRecord r = new WorkoutRecord();
        r.setName(day);
        r.setCount(count);
        return r;
    }

    @Test
    public void checkChartDataFillsTheDaysBetweenTheFirstRecordAndTodayWithZeros() {
        // From the 1st of this month to today, so that any date gives gaps (from the 3rd on).
        String today = DateUtil.getToday();
        // substring(0, 8) keeps "yyyy.MM.", so month + "01" is the 1st of this month.
        String month = today.substring(0, 8);
        int day = Integer.parseInt(DateUtil.getDay());
        List<WorkoutRecord> list = new ArrayList<>(Arrays.asList(record(month + "01", 5)));
        // On the 1st there is only the one record, so the list stays at size 1 and index day - 1 =
        // 0 is that record.
        if (day > 1) {
            list.add(record(today, 7));
        }
        // checkChartData is expected to change the given list in place; the assertions read that
        // same list.
        Robolectric.buildActivity(HistoryActivity.class).get().checkChartData(list);

        // One entry per day from the 1st to today: on the 5th, say, the 1st and 5th are given and
        // the 2nd to 4th are added, size 5.
        assertEquals(day, list.size());
        assertEquals(5, list.get(0).getCount());
        assertEquals(day > 1 ? 7 : 5, list.get(day - 1).getCount());
        // Filled days are named, also when the week starts in the month before.
        for (int d = 2; d < day; d++) {
            assertEquals(0, list.get(d - 1).getCount());
            // %02d pads the day, so the 3rd is named month + "03".
            assertEquals(String.format("%s%02d", month, d), list.get(d - 1).getName());
        }
    }

    @Test
    public void loadStatisticsLabelsTheDaysEndingOnTheKeyAcrossAMonthStart() {
        DbManager.getInstance(app).insertStepBean(record(DateUtil.getToday(), 1));
        StatisticsAdapter adapter = new StatisticsAdapter(app,
                new ArrayList<>(Arrays.asList(record(DateUtil.getToday(), 1))), new ArrayList<WorkoutNote>());
        // The header is handed to the adapter before bindViews fills it; the chart is then found
        // inside it.
        View header = LayoutInflater.from(app).inflate(R.layout.head_history_data_view, null);
        adapter.setHeaderView(header);
        adapter.bindViews();
        WXSportStatistics chart = header.findViewById(R.id.wxs_statistics);
        // Each row holds the key, then the seven labels expected from six days before the key up
        // to the key; only the first label carries the month's name, and a month start shows just
        // "1".
        String[][] cases = {
                {"2024.03.03", "Feb 26", "27", "28", "29", "1", "2", "3"},
                {"2025.01.02", "Dec 27", "28", "29", "30", "31", "1", "2"},
                {"2025.03.06", "Feb 28", "1", "2", "3", "4", "5", "6"},
                {"2025.05.20", "May 14", "15", "16", "17", "18", "19", "20"},
        };
        // The first case crosses a leap-year February, so 29 comes before 1; the third crosses a
        // February that ends on 28.
        for (String[] c : cases) {
            adapter.loadStatistics(c[0], 7);
            // The key is the failure message, so it names the case that breaks.
            assertEquals(c[0], Arrays.asList(c).subList(1, 8), chart.labels);
        }
        adapter.loadStatistics("2025.05.20", 30); // Apr 21 to May 20
        assertEquals(30, chart.labels.size());
        assertEquals("Apr 21", chart.labels.get(0));
        // Index 9 is nine days after the first label, the 30th; index 29 is the key's own day.
        assertEquals("30", chart.labels.get(9));
        assertEquals("20", chart.labels.get(29));
    }

    @Test
    public void weekStartIsMondayAndWeekDaysCountFromIt() {
        // A Sunday key goes back six days to its Monday, a Monday key stays, and a week can start
        // in the year before.
        assertEquals("2025.05.26", DateUtil.getWeekStart("2025.06.01"));
        assertEquals("2025.05.26", DateUtil.getWeekStart("2025.05.26"));
        assertEquals("2024.12.30", DateUtil.getWeekStart("2025.01.01"));
        // getWeekDay(n, key) adds n days across month and year ends; -1 from the 1st of March
        // gives the last day of February.
        assertEquals("2024.12.30", DateUtil.getWeekDay(0, "2024.12.30"));
        assertEquals("2025.01.05", DateUtil.getWeekDay(6, "2024.12.30"));
        assertEquals("2025.02.28", DateUtil.getWeekDay(-1, "2025.03.01"));
    }
}
