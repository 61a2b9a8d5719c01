/*
 * Static helpers that find the MonthPager among the CoordinatorLayout's direct children and move
 * two things together: the list's top margin, towards height, and the pager's translationY. A
 * height below the pager's full height means week mode: the pager is marked collapsed and shifted
 * up by rowIndex times the cell height. animate also switches the adapter's mode, while
 * animateHeight leaves the mode to its caller.
 */
package com.belnerel.sport.view.calendar;

import android.animation.ValueAnimator;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belnerel.sport.view.calendar.adapter.CalendarAdapter;
import com.belnerel.sport.view.calendar.view.MonthPager;

/**
 * Moves the list in the CoordinatorLayout so that the MonthPager above it shows height pixels:
 * one row (week mode) or the whole month. With one row shown, the pager is moved up so its chosen
 * row is the one seen.
 */
public class CalendarAnimator {

    /**
     * As animateHeight, and puts the pager's CalendarAdapter in the mode that height shows (the
     * toggle button sets the mode itself after animateHeight).
     */
    public static void animate(CoordinatorLayout parent, RecyclerView list, int height, int duration) {
        MonthPager pager = animateHeight(parent, list, height, duration);
        if (pager != null && pager.getAdapter() instanceof CalendarAdapter) {
            CalendarAdapter adapter = (CalendarAdapter) pager.getAdapter();
            // The same comparison as in animateHeight decides the mode, so the pager's collapsed
            // flag and the adapter's mode agree.
            if (height < pager.getViewHeight()) {
                adapter.setWeekMode(pager.getRowIndex());
            } else {
                adapter.setMonthMode();
            }
        }
    }

    /** Moves the list and the pager; returns the pager, or null when parent holds none. */
    public static MonthPager animateHeight(CoordinatorLayout parent, final RecyclerView list, int height, int duration) {
        MonthPager pager = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof MonthPager) {
                // There is no break, so with several MonthPagers the last one wins.
                pager = (MonthPager) parent.getChildAt(i);
            }
        }
        float pagerY = 0;
        if (pager != null) {
            // The collapsed flag is set at once, before any animation runs.
            pager.setCollapsed(height < pager.getViewHeight());
            // Example: row 3 with 120 px cells gives -360, which lifts rows 0 to 2 above the
            // visible strip.
            pagerY = height < pager.getViewHeight() ? -pager.getRowIndex() * pager.getCellHeight() : 0;
        }
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) list.getLayoutParams();
        // A zero or negative duration applies both positions at once, without an animator.
        if (duration <= 0) {
            params.topMargin = height;
            list.setLayoutParams(params);
            if (pager != null) {
                pager.setTranslationY(pagerY);
            }
            return pager;
        }
        // Starts from the list's current margin.
        ValueAnimator animator = ValueAnimator.ofInt(params.topMargin, height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.topMargin = (Integer) animation.getAnimatedValue();
                // Each setLayoutParams call requests a new layout with the new margin.
                list.setLayoutParams(params);
            }
        });
        animator.setDuration(duration);
        animator.start();
        if (pager != null) {
            // Uses the view's property animator, which replaces any translationY animation still
            // running on the pager.
            pager.animate().translationY(pagerY).setDuration(duration).start();
        }
        return pager;
    }
}
