/*
 * Pairs a key string with a value string, each read and written through its own getter and setter.
 */
package com.belnerel.sport.event;

public class KeyValueItem {
    private String key;
    private String value;

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
