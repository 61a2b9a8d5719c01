/*
 * Downloads the file at a URL into sport.apk under DownloadPaths.downloadDir and reports progress
 * through a Handler. The constructor probes the URL and presizes the file to the server's length.
 * download then probes again, starts two DownloadThread workers, each given this downloader, the
 * block size and its index, and polls them every 900 ms. It posts message 0 with the total length
 * and message 1 with bytes so far, and ends with either the callback or message 3. addDownloaded
 * is synchronized because the workers run on their own threads.
 */
package com.belnerel.sport.http.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download apk. Use two threads.
 */
public class ApkDownloader {

    private String url;
    /**
     * Server-reported size in bytes, set only when the constructor's probe gets a 200; it is sent
     * in message 0 and used to size the blocks.
     */
    private int contentLength;
    private Handler handler;
    private int blockSize;
    RandomAccessFile randomFile;
    private DownloadThread[] downloadThreads;
    /**
     * Bytes received so far across both workers; it grows only through addDownloaded and is sent
     * in each message 1.
     */
    private int downloadedLength;
    private Context context;
    private File apkFile;
    private Boolean finished = false;
    private Boolean canceled = false;
    private int totalDownloaded = 0;

    /**
     * The probe blocks on the network, so this must not be built on the UI thread;
     * UpdateDialogFragment builds it on a worker thread. If the response is not 200, apkFile stays
     * null and download reports a failure.
     */
    public ApkDownloader(String url, Handler handler, Context context) {
        this.url = url;
        this.handler = handler;
        this.downloadThreads = new DownloadThread[2];
        this.context = context;
        try {
            URL url_ = new URL(this.url);
            HttpURLConnection urlConn = (HttpURLConnection) url_.openConnection();
            urlConn.setConnectTimeout(3 * 1000);
            if (urlConn.getResponseCode() == 200) {
                this.contentLength = urlConn.getContentLength();

                File dir = new File(DownloadPaths.downloadDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                this.apkFile = new File(DownloadPaths.downloadDir, "sport.apk");
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                this.randomFile = new RandomAccessFile(apkFile, "rws");
                // Sizes the file to the full length before any block is written.
                randomFile.setLength(contentLength);
                randomFile.close();
            }
            urlConn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // No file to write to: download() reports the download as failed.
            this.apkFile = null;
        }
    }

    protected synchronized void addDownloaded(int num) {
        downloadedLength += num;
    }

    public void download(DownloadCallback callback) {
        try {
            URL url_ = new URL(this.url);
            HttpURLConnection urlConnection = (HttpURLConnection) url_.openConnection();
            urlConnection.setConnectTimeout(3 * 1000);
            int responseCode = urlConnection.getResponseCode();
            urlConnection.disconnect();
            // Workers start only if the constructor produced a file and this second probe also got
            // a 200.
            if (apkFile != null && responseCode == 200) {

                Message msgInit = new Message();
                msgInit.what = 0;
                msgInit.getData().putInt("filelength", this.contentLength);
                handler.sendMessage(msgInit);

                // Rounds the half up so that two blocks cover every byte: 1001 bytes gives 1001/2
                // = 500, plus 1 = 501, and 2 × 501 = 1002 ≥ 1001; 1000 bytes gives two blocks of
                // 500.
                this.blockSize =
                        (this.contentLength % 2 == 0) ? contentLength / 2 : contentLength / 2 + 1;

                logStatus(Integer.toString(blockSize));
                ProgressCounter progressCounter = new ProgressCounter();
                int i = 0;
                while (i < 2) {
                    downloadThreads[i] =
                            new DownloadThread(this.context, this, this.url, this.apkFile, this.blockSize,
                                    i, progressCounter);
                    downloadThreads[i].start();
                    Log.e("download", "线程：" + i + " 开始下载");
                    i++;
                }
                // finished is reset to true each round and cleared by any worker still running; a
                // failed worker sets canceled, and the loop then ends after that round's progress
                // message.
                while (!canceled && !finished) {
                    finished = true;
                    Thread.sleep(900);
                    for (i = 0; i < 2; i++) {
                        if (downloadThreads != null) {
                            if (!downloadThreads[i].isFinished()) {
                                finished = false;
                            }
                            if (downloadThreads[i].isFailed()) {
                                canceled = true;
                            }
                        }
                    }
                    Message msgProgress = new Message();
                    msgProgress.what = 1;
                    msgProgress.getData().putInt("currentlength", downloadedLength);
                    handler.sendMessage(msgProgress);
                }
                // This is true only when both workers reported finished, even if one also reported
                // failure in the same round; the early return keeps message 3 from also being
                // sent.
                if (finished) {
                    if (callback != null) {
                        callback.onDownloadComplete(downloadedLength, this.apkFile.getName());
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any other end (no file, no 200, a failed block or connection) is message 3, a failure.
        handler.sendEmptyMessage(3);
    }

    /**
     * Both workers are handed this listener, and it adds each reported amount to totalDownloaded.
     */
    private class ProgressCounter implements ProgressListener {
        @Override
        public void onProgress(int progress) {
            totalDownloaded += progress;
        }
    }

    private void logStatus(String message) {
    }
}
