// Stand-in for com.baidu.trace.api.track.DistanceResponse of Baidu's trace SDK (no Baidu SDK is
// served): only the type, which OnTrackListener.onDistanceCallback takes.
package com.baidu.trace.api.track;

public class DistanceResponse {
}
