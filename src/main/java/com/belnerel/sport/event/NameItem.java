/*
 * Holds one name string behind a getter and a setter.
 */
package com.belnerel.sport.event;

public class NameItem {
    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
