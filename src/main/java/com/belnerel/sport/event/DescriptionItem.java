/*
 * Holds one description string, read and written through its getter and setter.
 */
package com.belnerel.sport.event;

public class DescriptionItem {
    private String description;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
