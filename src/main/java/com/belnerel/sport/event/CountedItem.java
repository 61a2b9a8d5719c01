/*
 * Holds a name and a count; the name can be set and read back, while the count can only be set.
 */
package com.belnerel.sport.event;

public class CountedItem {
    private int count;
    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
