package com.belnerel.sport.http.upgrade;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

    @Test
    public void twoBlocksOfAnOddLengthMeetWithoutOverlap() {
        // ApkDownloader splits 7 bytes into blocks of 4: the second block is one byte shorter.
        assertEquals("bytes=0-3", DownloadThread.range(7, 4, 0));
        assertEquals("bytes=4-6", DownloadThread.range(7, 4, 1));
    }
}
