/*
 * Single-method callback; the value is a running total, not a step.
 */
package com.belnerel.sport.step.map.support;

/**
 * Receives a run's total distance in metres after each point.
 */
public interface MapDistanceListener {
    void onDistanceUpdated(double distance);
}
