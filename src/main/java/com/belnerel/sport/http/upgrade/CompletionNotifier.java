/*
 * Turns the downloader's completion callback into message 2, carrying the file name, on the
 * dialog's handler, so the finishing work runs on the handler's thread instead of the download
 * thread.
 */
package com.belnerel.sport.http.upgrade;

import android.os.Message;

class CompletionNotifier implements DownloadCallback {
    final UpdateDialogFragment dialog;

    CompletionNotifier(UpdateDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDownloadComplete(int fileSize, String fileName) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.getData().putString("fileName", fileName);
        this.dialog.handler.sendMessage(msg);
    }
}
