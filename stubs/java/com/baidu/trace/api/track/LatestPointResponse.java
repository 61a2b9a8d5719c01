// Stand-in for com.baidu.trace.api.track.LatestPointResponse of Baidu's trace SDK (no Baidu SDK is
// served): only the type, which OnTrackListener.onLatestPointCallback takes.
package com.baidu.trace.api.track;

public class LatestPointResponse {
}
