/*
 * Single-method callback, implemented by ApkDownloader's ProgressCounter, which adds each reported
 * count to a running total.
 */
package com.belnerel.sport.http.upgrade;

/**
 * 用于接收 通知已经传输的数据数量的回调方法
 */
public interface ProgressListener {

    void onProgress(int progress);
}
