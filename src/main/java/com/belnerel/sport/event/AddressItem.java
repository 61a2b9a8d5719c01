/*
 * Holds a single address string behind a getter and a setter.
 */
package com.belnerel.sport.event;

public class AddressItem {
    private String address;

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
