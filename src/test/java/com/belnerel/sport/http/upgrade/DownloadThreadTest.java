/*
 * Checks two steps of the update download: the HTTP Range header DownloadThread.range builds for
 * one block of a file, and the percentage UpdateDialogFragment's handler shows once the whole file
 * has arrived, fed with hand-made Messages.
 */
package com.belnerel.sport.http.upgrade;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

    @Test
    public void twoBlocksOfAnOddLengthMeetWithoutOverlap() {
        // ApkDownloader splits 7 bytes into blocks of 4: the second block is one byte shorter.
        assertEquals("bytes=0-3", DownloadThread.range(7, 4, 0));
        // Range ends are inclusive, and the last block's end is clipped to the final byte, 6,
        // rather than 4 + 4 - 1 = 7.
        assertEquals("bytes=4-6", DownloadThread.range(7, 4, 1));
    }

    @Test
    public void percentOfAFileOver21MbStaysWithin0To100() {
        Context context = RuntimeEnvironment.getApplication();
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        // The fragment is never attached, so its views are built and assigned directly for the
        // handler to update.
        dialog.progressBar = new ProgressBar(context);
        dialog.percentText = new TextView(context);
        dialog.sizeText = new TextView(context);
        Message init = new Message();
        // The size makes length times 100 (2,202,009,900) exceed Integer.MAX_VALUE
        // (2,147,483,647); this message keeps what at its default 0, while the progress one below
        // uses 1.
        init.getData().putInt("filelength", 22_020_099);
        dialog.handler.handleMessage(init);
        Message progress = new Message();
        progress.what = 1;
        progress.getData().putInt("currentlength", 22_020_099);
        dialog.handler.handleMessage(progress);
        assertEquals("100%", dialog.percentText.getText().toString());
    }
}
