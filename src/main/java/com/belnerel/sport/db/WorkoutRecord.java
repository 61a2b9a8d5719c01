/*
 * Plain holder for one row of DbManager's step_day table. name is that table's primary key, so
 * there is one record per day.
 */
package com.belnerel.sport.db;

/**
 * One day's step total: name is the day key "yyyy.MM.dd".
 */
public class WorkoutRecord {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
