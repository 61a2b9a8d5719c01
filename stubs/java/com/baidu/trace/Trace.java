// Stand-in for com.baidu.trace.Trace of Baidu's trace SDK (no Baidu SDK is served): the service id
// and entity (tracked device) a trace records for.
package com.baidu.trace;

public class Trace {
    private final long serviceId;
    private final String entityName;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getEntityName() {
        return entityName;
    }
}
