// Stand-in for com.baidu.mapapi.map.OverlayOptions of Baidu's map SDK (no Baidu SDK is served):
// the options BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
