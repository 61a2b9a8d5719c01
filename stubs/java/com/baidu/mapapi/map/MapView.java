// Stand-in for com.baidu.mapapi.map.MapView of Baidu's map SDK (no Baidu SDK is served): a View
// that draws nothing and owns one BaiduMap, which keeps its overlays and map status.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private boolean paused;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
    }

    /**
     * Only flips a flag; the SDK's MapView pauses its map rendering here.
     */
    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.clear();
    }

    /** Stand-in only: whether onPause was called after the last onResume. */
    public boolean isPaused() {
        return paused;
    }
}
