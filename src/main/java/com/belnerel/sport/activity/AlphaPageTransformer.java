/*
 * Fades ViewPager pages as they leave the center: alpha is the square root of one minus the
 * absolute offset, so offset 0 gives 1 and offset 0.75 gives sqrt(0.25) = 0.5.
 */
package com.belnerel.sport.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class AlphaPageTransformer implements ViewPager.PageTransformer {

    final HistoryActivity activity;

    AlphaPageTransformer(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
    }
}
