/*
 * Converts density-independent sizes to whole screen pixels, rounded, using the display density.
 */
package com.belnerel.sport.view.chart;

import android.content.Context;

/**
 * Converts sizes for the chart.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
