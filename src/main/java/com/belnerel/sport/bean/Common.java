/*
 * Shared string constants named for a location action and a location key.
 */
package com.belnerel.sport.bean;

public class Common {

    public static final String LOCATION_ACTION = "locationAction";

    public static final String LOCATION = "location";
}
