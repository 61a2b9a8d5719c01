/*
 * Passes each completion on unchanged to the DownloadCallback held in its callback field.
 */
package com.belnerel.sport.http.upgrade;

class CallbackForwarder implements DownloadCallback {
    DownloadCallback callback;

    @Override
    public void onDownloadComplete(int fileSize, String fileName) {
        this.callback.onDownloadComplete(fileSize, fileName);
    }
}
