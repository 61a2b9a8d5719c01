/*
 * One inflated view used as a stamp. drawDay sets the text, background, colour, style and marker
 * for a date, lays the view out at the cell's size, and draws it onto the calendar's canvas at the
 * cell's offset. The view is measured and laid out by hand here, so it can draw without being
 * placed in a layout, and it keeps whatever the last drawn day set.
 */
package com.belnerel.sport.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnerel.sport.R;
import com.belnerel.sport.view.calendar.model.CalendarDate;

/**
 * Draws day cells of the calendar from a layout (custom_day: TextView "date" with the day number,
 * View "maker" for a marked day). The chosen day is a filled circle, today a ring, days of the
 * neighbour months are grey.
 */
public class CustomDayView extends FrameLayout {
    private final TextView dateText;
    private final View marker;
    private final GradientDrawable selectedBackground = new GradientDrawable();
    private final GradientDrawable todayBackground = new GradientDrawable();
    private final int accent;

    public CustomDayView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
        dateText = (TextView) findViewById(R.id.date);
        marker = findViewById(R.id.maker);
        // The same accent fills the chosen day and outlines today.
        accent = getResources().getColor(R.color.statu_bar);
        selectedBackground.setShape(GradientDrawable.OVAL);
        selectedBackground.setColor(accent);
        todayBackground.setShape(GradientDrawable.OVAL);
        // A ring 1.5 dp wide, rounded to whole pixels.
        todayBackground.setStroke(Math.round(getResources().getDisplayMetrics().density * 1.5f), accent);
    }

    /**
     * Draws date's cell on canvas in the box at (left, top) of the given size.
     */
    public void drawDay(Canvas canvas, CalendarDate date, boolean inMonth, boolean today, boolean selected,
                        boolean marked, int left, int top, int width, int height) {
        dateText.setText(String.valueOf(date.getDay()));
        // A chosen day from a neighbour month is drawn as an ordinary grey day.
        if (selected && inMonth) {
            dateText.setBackground(selectedBackground);
            dateText.setTextColor(Color.WHITE);
        } else {
            dateText.setBackground(today ? todayBackground : null);
            // Priority: neighbour-month grey first, then today's accent, then the normal dark
            // text.
            dateText.setTextColor(!inMonth ? 0xFFBDBDBD : today ? accent : 0xFF424242);
        }
        // Every property is set on each call, because the shared view keeps whatever the previous
        // cell set.
        dateText.setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
        // INVISIBLE rather than GONE, so the marker still takes its space and the number does not
        // move between cells.
        marker.setVisibility(marked && inMonth ? View.VISIBLE : View.INVISIBLE);
        // EXACTLY specs force the cell's size, whatever sizes the layout itself asks for.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Laid out at the origin. translate places the view, and save/restore keeps the
        // translation from reaching the next cell.
        layout(0, 0, width, height);
        canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restore();
    }
}
