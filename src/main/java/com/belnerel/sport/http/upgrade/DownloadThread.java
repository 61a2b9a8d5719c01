/*
 * Each thread opens its own connection and helper and writes only its own byte range of the shared
 * file, so threads run side by side without sharing a write position. Every chunk read is reported
 * three ways: to the database row, to the downloader's total and to the listener. Callers learn
 * the outcome by polling isFinished and isFailed.
 */
package com.belnerel.sport.http.upgrade;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one block of the file: bytes threadId * blockSize up to blockSize bytes or the end of
 * the file (whose length ApkDownloader has set), with a Range request, into the file at that offset.
 * Its progress is recorded in DownloadDbHelper (UpdateHandler clears it after the download).
 */
public class DownloadThread extends Thread {

    private final ApkDownloader downloader;
    private final String url;
    private final File file;
    private final int blockSize;
    private final int threadId;
    private final ProgressListener listener;
    private final DownloadDbHelper dbHelper;
    /**
     * Volatile so that a thread polling these flags sees the values set inside run().
     */
    private volatile boolean finished;
    private volatile boolean failed;

    public DownloadThread(Context context, ApkDownloader downloader, String url, File file, int blockSize,
                          int threadId, ProgressListener listener) {
        this.downloader = downloader;
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.threadId = threadId;
        this.listener = listener;
        this.dbHelper = new DownloadDbHelper(context);
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isFailed() {
        return failed;
    }

    /** The block's Range header value for a file of that length. */
    static String range(long length, int blockSize, int threadId) {
        // The long cast keeps threadId * blockSize from overflowing int on large files. With
        // length 10000 and blockSize 4000, thread 0 gets bytes=0-3999 and thread 2 gets
        // bytes=8000-9999, its end cut to the file's last byte.
        long start = (long) threadId * blockSize;
        return "bytes=" + start + "-" + (Math.min(start + blockSize, length) - 1);
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        // Mode rwd writes each change to the file's content through to storage. Try-with-resources
        // closes the file on every path.
        try (RandomAccessFile out = new RandomAccessFile(file, "rwd")) {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Range", range(file.length(), blockSize, threadId));
            // Writing starts at the block's offset, matching the start of the Range header.
            out.seek((long) threadId * blockSize);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            // Counts the bytes of this block written so far and is stored after every chunk; it is
            // not a file offset.
            int done = 0;
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
                done += len;
                dbHelper.setDone(url, threadId, done);
                downloader.addDownloaded(len);
                listener.onProgress(len);
            }
            in.close();
            finished = true;
        } catch (Exception e) {
            Log.e("download", "thread " + threadId + " failed", e);
            failed = true;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            dbHelper.close();
        }
    }
}
