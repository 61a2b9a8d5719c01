// Stand-in for com.baidu.trace.model.OnCustomAttributeListener of Baidu's trace SDK (no Baidu SDK
// is served): the client asks it for the attributes stored with each gathered point.
package com.baidu.trace.model;

import java.util.Map;

public interface OnCustomAttributeListener {
    Map<String, String> onTrackAttributeCallback();
}
