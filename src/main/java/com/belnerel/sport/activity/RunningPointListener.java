/*
 * Collects each location reported during a non-"zh" run into the activity's mLngList, tagged with
 * the run's entryName, so RunningHandler can store them when the run ends.
 */
package com.belnerel.sport.activity;

import com.belnerel.sport.db.LocationModel;
import com.belnerel.sport.step.map.support.MapDataListener;

class RunningPointListener implements MapDataListener {
    final RunningHandler handler;

    RunningPointListener(RunningHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPointAdded(LocationModel loc) {
        loc.setEntryName(this.handler.activity.entryName);
        this.handler.activity.mLngList.add(loc);
    }
}
