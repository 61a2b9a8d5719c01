/*
 * Wraps HistoryActivity.scrollSwitchAction in a Runnable so it can be handed to anything that
 * takes one.
 */
package com.belnerel.sport.activity;

class ScrollSwitchTask implements Runnable {

    final HistoryActivity activity;

    ScrollSwitchTask(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollSwitchAction();
    }
}
