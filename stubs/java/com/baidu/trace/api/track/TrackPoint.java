// Stand-in for com.baidu.trace.api.track.TrackPoint of Baidu's trace SDK (no Baidu SDK is served):
// one gathered point with its time in seconds. The entity, service and attributes it was stored
// with are kept too (stand-in getters, for reading the records).
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;

import java.util.Collections;
import java.util.Map;

public class TrackPoint {
    private final LatLng location;
    private final long locTime;
    private final long serviceId;
    private final String entityName;
    private final Map<String, String> attributes;

    public TrackPoint(LatLng location, long locTime, long serviceId, String entityName, Map<String, String> attributes) {
        this.location = location;
        this.locTime = locTime;
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.attributes = Collections.unmodifiableMap(attributes);
    }

    public LatLng getLocation() {
        return location;
    }

    public long getLocTime() {
        return locTime;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getEntityName() {
        return entityName;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
