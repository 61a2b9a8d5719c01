/*
 * Reads the step total fresh from preferences on every callback, so each point carries the count
 * as it stood when gathered. This is the same store that StepCounter adds to.
 */
package com.belnerel.sport;

import com.baidu.trace.model.OnCustomAttributeListener;
import com.belnerel.sport.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the trace client the attributes stored with each gathered point: the app's package and
 * today's step count so far.
 */
public class TraceAttributeListener implements OnCustomAttributeListener {
    private final SportApplication application;

    public TraceAttributeListener(SportApplication application) {
        this.application = application;
    }

    @Override
    public Map<String, String> onTrackAttributeCallback() {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("app", application.getPackageName());
        // Default 0 covers a day with no stored total yet. The int is turned to text because the
        // map holds strings.
        attributes.put("steps", String.valueOf(PreferenceUtil.getPreferences(application, "step_alarm").value("step_alarm_change", 0)));
        return attributes;
    }
}
