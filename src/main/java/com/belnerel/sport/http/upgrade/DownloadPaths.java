/*
 * Names the download folder, downloadApk under external storage, fixed when this interface is
 * first loaded.
 */
package com.belnerel.sport.http.upgrade;

import android.os.Environment;

import java.io.File;

public interface DownloadPaths {
    String downloadDir = Environment.getExternalStorageDirectory() + File.separator + "downloadApk";
}
