/*
 * Single-method callback, usable as a lambda, called once per point.
 */
package com.belnerel.sport.step.map.support;

import com.belnerel.sport.db.LocationModel;

/**
 * Receives each track point of a run.
 */
public interface MapDataListener {
    void onPointAdded(LocationModel loc);
}
