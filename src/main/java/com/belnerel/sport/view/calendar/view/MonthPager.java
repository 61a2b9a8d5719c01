/*
 * A ViewPager whose height is always fixed at ROWS cells of CELL_HEIGHT_DP, converted to pixels
 * with the screen density. It remembers the chosen row index. While setCollapsed(true) is in
 * force, scrollToRow shifts the whole pager upward by that many cells, so the chosen row lines up
 * with the top. setOnPageChangeListener forwards the three standard page-change callbacks to a
 * MonthPagerListener.
 */
package com.belnerel.sport.view.calendar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of month pages. It is always as high as a whole month (ROWS rows); when the list below it
 * shows only one row (see CalendarAnimator), the pager is moved up so that row is the one seen.
 */
public class MonthPager extends ViewPager {
    public static final int INITIAL_PAGE = 1000;
    public static final int ROWS = 6;
    /**
     * Height of one row; activity_history's list starts ROWS times this below the pager.
     */
    public static final int CELL_HEIGHT_DP = 48;

    private final int cellHeight;
    private int rowIndex;
    private boolean collapsed;

    public MonthPager(Context context) {
        this(context, null);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Computed once from the display density; for example, at density 2 a cell is 96 pixels.
        cellHeight = Math.round(CELL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is ignored, so the pager always measures at six full
        // rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getViewHeight(), MeasureSpec.EXACTLY));
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getViewHeight() {
        return cellHeight * ROWS;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * Remembers the chosen row; while only one row shows, moves the pager so that row is seen.
     */
    public void scrollToRow(int row) {
        rowIndex = row;
        if (collapsed) {
            // For example, with 96-pixel cells, row 2 moves the pager up by 192 pixels. When not
            // collapsed, only the index is stored and the translation is left as it was.
            setTranslationY(-row * cellHeight);
        }
    }

    /**
     * Set by CalendarAnimator: true while the list leaves only one row of the pager visible.
     */
    public void setCollapsed(boolean collapsed) {
        // Changing the flag does not itself move the pager; the translation follows on the next
        // scrollToRow.
        this.collapsed = collapsed;
    }

    /**
     * Each call adds another listener rather than replacing an earlier one.
     */
    public void setOnPageChangeListener(final MonthPagerListener listener) {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public interface MonthPagerListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
