// Stand-in for com.baidu.trace.api.track.OnTrackListener of Baidu's trace SDK (no Baidu SDK is
// served): the track query callbacks, empty until overridden.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }

    public void onDistanceCallback(DistanceResponse response) {
    }

    public void onLatestPointCallback(LatestPointResponse response) {
    }
}
