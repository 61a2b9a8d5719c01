/*
 * Closes HistoryActivity on a click with a slide-out transition.
 */
package com.belnerel.sport.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final HistoryActivity activity;

    FinishClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called right after finish so the closing uses these slide animations instead of the
        // default transition.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
