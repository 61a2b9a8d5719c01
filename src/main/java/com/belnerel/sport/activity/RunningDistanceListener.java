/*
 * Forwards each distance from the map utilities to the running activity's updataView;
 * RunningHandler registers it only when a non-"zh" run starts.
 */
package com.belnerel.sport.activity;

import com.belnerel.sport.step.map.support.MapDistanceListener;

class RunningDistanceListener implements MapDistanceListener {
    final RunningHandler handler;

    RunningDistanceListener(RunningHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDistanceUpdated(double distance) {
        this.handler.activity.updataView(distance);
    }
}
