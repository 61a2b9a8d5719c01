// Stand-in for com.baidu.mapapi.map.Overlay of Baidu's map SDK (no Baidu SDK is served): the base
// of what BaiduMap keeps (Polyline, Dot).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
