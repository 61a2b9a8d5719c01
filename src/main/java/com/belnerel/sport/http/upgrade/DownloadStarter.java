/*
 * Calls the dialog's startDownload from run, so the blocking download gets a thread of its own.
 */
package com.belnerel.sport.http.upgrade;

class DownloadStarter implements Runnable {
    final UpdateDialogFragment owner;

    DownloadStarter(UpdateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.startDownload();
    }
}
