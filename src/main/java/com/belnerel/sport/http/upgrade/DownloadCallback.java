/*
 * Receives the byte count and file name once a download has completed.
 */
package com.belnerel.sport.http.upgrade;

public interface DownloadCallback {
    public void onDownloadComplete(int fileSize, String fileName);
}
