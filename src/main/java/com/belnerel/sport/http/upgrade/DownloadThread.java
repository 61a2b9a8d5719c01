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
 * Its progress is kept in DownloadDbHelper, so a new try goes on where the last one stopped.
 */
public class DownloadThread extends Thread {

    private static final int TRIES = 3;

    private final ApkDownloader downloader;
    private final String url;
    private final File file;
    private final int blockSize;
    private final int threadId;
    private final ProgressListener listener;
    private final DownloadDbHelper dbHelper;
    private volatile boolean finished;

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

    @Override
    public void run() {
        long start = (long) threadId * blockSize;
        long end = Math.min(start + blockSize, file.length()) - 1;
        int done = dbHelper.getDone(url, threadId);
        if (done > 0) {
            report(done);
        }
        for (int i = 0; i < TRIES && !finished; i++) {
            if (start + done > end) {
                finished = true;
                break;
            }
            try {
                done = download(start + done, end, done);
            } catch (Exception e) {
                Log.e("download", "thread " + threadId + " failed", e);
                done = dbHelper.getDone(url, threadId);
            }
        }
        dbHelper.close();
    }

    /** Downloads bytes from..end into the file; returns the thread's total of written bytes. */
    private int download(long from, long end, int done) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Range", "bytes=" + from + "-" + end);
        try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rwd")) {
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server ignored the range: skip to this block.
                for (long skipped = 0; skipped < from; ) {
                    long n = in.skip(from - skipped);
                    if (n <= 0) {
                        throw new java.io.EOFException("short body");
                    }
                    skipped += n;
                }
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("response code " + code);
            }
            out.seek(from);
            byte[] buffer = new byte[8192];
            long left = end - from + 1;
            int len;
            while (left > 0 && (len = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                out.write(buffer, 0, len);
                left -= len;
                done += len;
                dbHelper.setDone(url, threadId, done);
                report(len);
            }
            if (left == 0) {
                finished = true;
            }
            return done;
        } finally {
            conn.disconnect();
        }
    }

    private void report(int n) {
        downloader.addDownloaded(n);
        listener.onProgress(n);
    }
}
