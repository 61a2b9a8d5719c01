/*
 * Holds one track point. lat and lng are public fields that DbManager writes directly, while
 * entryName goes through its setter.
 */
package com.belnerel.sport.db;

/**
 * One point of a run's track; entryName names the run (its start time).
 */
public class LocationModel {
    public double lat;
    public double lng;
    private String entryName;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }
}
