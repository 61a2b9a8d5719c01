/*
 * Plain holder for one row of DbManager's step_hour table, field for field.
 */
package com.belnerel.sport.db;

/**
 * One hour's steps: name is the hour tag ("HH:00"), text the day key, count the steps.
 */
public class WorkoutNote {
    private String name;
    private String text;
    /**
     * Defaults to 0, matching the column's NOT NULL DEFAULT 0 in DbManager.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
