/*
 * Feeds a MonthPager with three recycled Calendar views and holds the calendar's shared state: the
 * chosen date, the month or week mode, the row shown in week mode, the mark data and the month at
 * INITIAL_PAGE. The views read this state when they draw, so each setter stores its value and then
 * invalidates all three through refresh. setCurrentDate moves the month anchor and reseeds the
 * pages, while selectDate only redraws. The select listener hears every chosen date and the row to
 * scroll to.
 */
package com.belnerel.sport.view.calendar.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belnerel.sport.view.calendar.CustomDayView;
import com.belnerel.sport.view.calendar.constant.CalendarConstants;
import com.belnerel.sport.view.calendar.listener.CalendarSelectListener;
import com.belnerel.sport.view.calendar.model.CalendarDate;
import com.belnerel.sport.view.calendar.view.Calendar;
import com.belnerel.sport.view.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Month pages for MonthPager. Position MonthPager.INITIAL_PAGE shows the starting month, each
 * position after it one month later. Three Calendar views are reused: position p uses
 * getCalendars().get(p % 3), seeded with p's month when the pager instantiates it.
 */
public class CalendarAdapter extends PagerAdapter {
    /**
     * Three views cover the current page and one neighbour on each side, the pages a ViewPager
     * keeps with its default offscreen limit of one.
     */
    private static final int PAGES = 3;

    private final ArrayList<Calendar> calendars = new ArrayList<>();
    private final CalendarSelectListener selectListener;
    private final CustomDayView dayView;
    private CalendarConstants.CalendarType calendarType;
    private CalendarStatusListener statusListener;
    private HashMap<String, String> markData = new HashMap<>();
    /**
     * The initialisers of initialMonth and rowIndex below read this field, so it must stay
     * declared above them.
     */
    private CalendarDate selectedDate = new CalendarDate();
    /**
     * First day of the month shown at INITIAL_PAGE.
     */
    private CalendarDate initialMonth = selectedDate.firstOfMonth(0);
    /**
     * Updated by setPrimaryItem. It holds INITIAL_PAGE until the pager reports a page.
     */
    private int currentPosition = MonthPager.INITIAL_PAGE;
    private int rowIndex = selectedDate.getRow();

    public CalendarAdapter(Context context, CalendarSelectListener selectListener,
                           CalendarConstants.CalendarType calendarType, CustomDayView dayView) {
        this.selectListener = selectListener;
        this.calendarType = calendarType;
        this.dayView = dayView;
        for (int i = 0; i < PAGES; i++) {
            calendars.add(new Calendar(context, this));
        }
        // seedPages needs currentPosition, initialMonth and the three views, so it runs only after
        // all of them exist.
        seedPages();
        // Tells the listener the starting row before any tap.
        selectListener.scrollToRow(rowIndex);
    }

    @Override
    public int getCount() {
        // Twice INITIAL_PAGE, so the pager can move as far back from the starting page as forward.
        return MonthPager.INITIAL_PAGE * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: positions 999, 1000 and 1001 use views 0, 1 and 2.
        Calendar calendar = calendars.get(position % PAGES);
        // A view still attached for an older position three pages away is removed from that parent
        // before it is added again.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        // Storing the position lets destroyItem tell whether the view still belongs to the page
        // being removed.
        calendar.setSeed(monthAt(position), position);
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Calendar calendar = (Calendar) object;
        // The view may already be seeded again for a newer position.
        if (calendar.getPosition() == position) {
            container.removeView(calendar);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Tracks the page on screen, which seedPages and setCurrentDate use as their anchor.
        currentPosition = position;
    }

    public ArrayList<Calendar> getCalendars() {
        return calendars;
    }

    public CalendarConstants.CalendarType getCalendarType() {
        return calendarType;
    }

    public void setMonthMode() {
        calendarType = CalendarConstants.CalendarType.MONTH;
        refresh();
        if (statusListener != null) {
            statusListener.statusOnMonth();
        }
    }

    public void setWeekMode(int row) {
        calendarType = CalendarConstants.CalendarType.WEEK;
        // The row is taken as given, not derived from selectedDate.
        rowIndex = row;
        refresh();
        if (statusListener != null) {
            statusListener.statusOnWeek();
        }
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int row) {
        rowIndex = row;
        refresh();
    }

    /**
     * Keys are days as "yyyy-MM-dd"; a day with a key is drawn with a mark.
     */
    public void setMarkData(HashMap<String, String> markData) {
        // The map is stored, not copied, so later changes by the caller show at the next redraw.
        this.markData = markData;
        refresh();
    }

    public boolean isMarked(CalendarDate date) {
        // Matches only when date.toString() has the same form as the keys.
        return markData.containsKey(date.toString());
    }

    public void setStatusListener(CalendarStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Chooses date and shows its month on the pager's current page.
     */
    public void setCurrentDate(CalendarDate date) {
        selectedDate = date;
        // The offset makes monthAt(currentPosition) date's month. For example, on page
        // INITIAL_PAGE+2 the anchor becomes two months before date's month.
        initialMonth = date.firstOfMonth(MonthPager.INITIAL_PAGE - currentPosition);
        rowIndex = date.getRow();
        // All three views get new months at once, since the anchor moved.
        seedPages();
        selectListener.scrollToRow(rowIndex);
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    /**
     * A tapped day: it becomes the chosen day and its row the row shown in week mode.
     */
    public void selectDate(CalendarDate date) {
        selectedDate = date;
        rowIndex = date.getRow();
        // Only a redraw: the months and the anchor stay as they are, so selecting a grey
        // neighbour-month day does not turn the page here.
        refresh();
        selectListener.onDateSelected(date);
        selectListener.scrollToRow(rowIndex);
    }

    public CustomDayView getDayView() {
        return dayView;
    }

    private CalendarDate monthAt(int position) {
        // Month offset from the anchor: position INITIAL_PAGE-1 shows the month before the
        // starting one.
        return initialMonth.firstOfMonth(position - MonthPager.INITIAL_PAGE);
    }

    private void seedPages() {
        for (int position = currentPosition - 1; position <= currentPosition + 1; position++) {
            calendars.get(position % PAGES).setSeed(monthAt(position), position);
        }
    }

    private void refresh() {
        for (Calendar calendar : calendars) {
            // Redraws all three views, the off-screen ones included, so a neighbour is up to date
            // when it is swiped in.
            calendar.invalidate();
        }
    }

    /**
     * Called after the mode has changed and the views have been invalidated.
     */
    public interface CalendarStatusListener {
        void statusOnWeek();

        void statusOnMonth();
    }
}
