/*
 * Carries one run between DbManager, which maps each field to a running_history column, and
 * screens such as TrackQueryActivity, which receives it as a serialized intent extra.
 */
package com.belnerel.sport.db;

import java.io.Serializable;

/**
 * One saved run: date text, distance in km, duration, pace, calories, local start and end times,
 * the trace's start and end flags, and whether it was tracked in China.
 */
public class RunningHistoryBean implements Serializable {
    /**
     * Kept fixed so that instances serialized into an intent still read back after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String date;
    /**
     * km, time and pretime are kept as text exactly as given; nothing here parses them.
     */
    private String km;
    private String time;
    private String pretime;
    private long startTime;
    private long endTime;
    /**
     * TrackQueryActivity divides these by 1000 to query the trace service in seconds, so they hold
     * milliseconds.
     */
    private long flagStart;
    private long flagEnd;
    private int hot;
    /**
     * DbManager stores this as 1 or 0 and reads any nonzero value back as true.
     */
    private boolean china;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPretime() {
        return pretime;
    }

    public void setPretime(String pretime) {
        this.pretime = pretime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getFlagStart() {
        return flagStart;
    }

    public void setFlagStart(long flagStart) {
        this.flagStart = flagStart;
    }

    public long getFlagEnd() {
        return flagEnd;
    }

    public void setFlagEnd(long flagEnd) {
        this.flagEnd = flagEnd;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public boolean isChina() {
        return china;
    }

    public void setChina(boolean china) {
        this.china = china;
    }
}
