/*
 * One month page of the pager, drawn as MonthPager.ROWS by seven cells from a seed date that the
 * pager sets with setSeed. dateAt maps each cell to a date and fills cells outside the month with
 * the neighbouring months' days. onDraw hands each date to the adapter's day view, along with
 * flags for this month, today, selected and marked. onTouchEvent treats a press and release that
 * move less than the touch slop as a tap. That tap is mapped back through dateAt, and only a day
 * of the seed month in a shown row becomes a selection.
 */
package com.belnerel.sport.view.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belnerel.sport.event.KeyValueItem;
import com.belnerel.sport.view.calendar.adapter.CalendarAdapter;
import com.belnerel.sport.view.calendar.constant.CalendarConstants;
import com.belnerel.sport.view.calendar.model.CalendarDate;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of the MonthPager: the month of its seed date as MonthPager.ROWS rows of seven days,
 * Monday first, drawn with the adapter's CustomDayView. In week mode only the adapter's row is
 * drawn. A tap on a day of the month chooses it and posts KeyValueItem "date_change" with the
 * day as "yyyy-MM-dd".
 */
public class Calendar extends View {
    private final CalendarAdapter adapter;
    private final int touchSlop;
    /**
     * Defaults to the first of the current month until setSeed supplies the page's own month.
     */
    private CalendarDate seedDate = new CalendarDate().firstOfMonth(0);
    private int position;
    private float downX;
    private float downY;

    public Calendar(Context context, CalendarAdapter adapter) {
        super(context);
        this.adapter = adapter;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The pager calls this when it binds the page; invalidate redraws the page with the new month.
     */
    public void setSeed(CalendarDate seedDate, int position) {
        this.seedDate = seedDate;
        this.position = position;
        invalidate();
    }

    /**
     * The day in a cell; cells before the 1st and after the last day hold the neighbour months'
     * days.
     */
    private CalendarDate dateAt(int row, int column) {
        // For example, a month starting on Wednesday (column 2) gives row 0, column 0 the value 0
        // + 0 - 2 + 1 = -1. That falls through to the previous month, where a 31-day month yields
        // day 30.
        int day = row * 7 + column - seedDate.getFirstDayColumn() + 1;
        if (day < 1) {
            CalendarDate previous = seedDate.firstOfMonth(-1);
            return new CalendarDate(previous.getYear(), previous.getMonth(), previous.getDaysInMonth() + day);
        }
        if (day > seedDate.getDaysInMonth()) {
            CalendarDate next = seedDate.firstOfMonth(1);
            return new CalendarDate(next.getYear(), next.getMonth(), day - seedDate.getDaysInMonth());
        }
        return new CalendarDate(seedDate.getYear(), seedDate.getMonth(), day);
    }

    private boolean isRowShown(int row) {
        // Every row shows in month mode; in week mode only the adapter's current row is drawn or
        // tappable.
        return adapter.getCalendarType() != CalendarConstants.CalendarType.WEEK || row == adapter.getRowIndex();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        // The integer division can leave a few pixels unused at the bottom. Column edges are
        // rounded separately, so widths of adjacent cells can differ by one pixel while still
        // tiling the full width.
        int cellHeight = getHeight() / MonthPager.ROWS;
        // Today is computed once per draw rather than once per cell.
        CalendarDate today = new CalendarDate();
        for (int row = 0; row < MonthPager.ROWS; row++) {
            if (!isRowShown(row)) {
                continue;
            }
            for (int column = 0; column < 7; column++) {
                CalendarDate date = dateAt(row, column);
                int left = Math.round(column * cellWidth);
                adapter.getDayView().drawDay(canvas, date, seedDate.isSameMonth(date), date.equals(today),
                        date.equals(adapter.getSelectedDate()), adapter.isMarked(date),
                        left, row * cellHeight, Math.round((column + 1) * cellWidth) - left, cellHeight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consuming the down event is what makes the view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                // A release farther than the touch slop from the press counts as a swipe for the
                // pager, not as a tap; the size checks avoid dividing by zero before layout.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && getWidth() > 0 && getHeight() > 0) {
                    // The clamps keep a touch exactly on the right or bottom edge inside the last
                    // column or row.
                    int column = Math.min(6, (int) (event.getX() * 7 / getWidth()));
                    int row = Math.min(MonthPager.ROWS - 1, (int) (event.getY() * MonthPager.ROWS / getHeight()));
                    CalendarDate date = dateAt(row, column);
                    // Neighbour-month days in the grid are shown but cannot be chosen, and taps on
                    // hidden rows in week mode are ignored.
                    if (isRowShown(row) && seedDate.isSameMonth(date)) {
                        performClick();
                        onDayTapped(date);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void onDayTapped(CalendarDate date) {
        // The adapter is told first, so its selected date is already current for listeners of the
        // posted event.
        adapter.selectDate(date);
        KeyValueItem item = new KeyValueItem();
        item.setKey("date_change");
        item.setValue(date.toString());
        EventBus.getDefault().post(item);
    }
}
