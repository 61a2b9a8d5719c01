/*
 * Switches the header chart between 30 and 7 days, using the button's own text as the state.
 */
package com.belnerel.sport.adapter;

import android.view.View;

class StatisticsToggleListener implements View.OnClickListener {
    final StatisticsAdapter adapter;

    StatisticsToggleListener(StatisticsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(adapter.toggleButton.getText().toString().equals("Month")) {
            adapter.loadStatistics("",30);
            // Set after loadStatistics, which always writes Month, so this label is the one that
            // stays.
            adapter.toggleButton.setText("Week");
        } else {
            adapter.loadStatistics("",7);
            adapter.toggleButton.setText("Month");
        }
    }
}
