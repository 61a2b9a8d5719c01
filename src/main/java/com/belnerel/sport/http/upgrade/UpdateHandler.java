/*
 * Applies the downloader's messages to the dialog on the handler's thread. Message 0 sets the
 * progress bar's maximum, and message 1 updates the bar, the percentage and the sizes. Message 2
 * closes the dialog, clears the stored download records for the update URL and starts
 * installation, and message 3 closes the dialog and shows a network error. It reads and writes the
 * dialog's package-private fields directly.
 */
package com.belnerel.sport.http.upgrade;

import android.os.Handler;
import android.os.Message;

import com.belnerel.sport.R;
import com.belnerel.sport.util.SizeFormatter;
import com.belnerel.sport.util.ToastUtil;

class UpdateHandler extends Handler {
    final UpdateDialogFragment dialog;

    UpdateHandler(UpdateDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int length;
        switch (msg.what) {
            case 0:
                //初始化进度条
                dialog.fileLength = msg.getData().getInt("filelength");
                dialog.progressBar.setMax(dialog.fileLength);
                dialog.progressBar.setProgress(0);

                break;
            case 1:
                length = msg.getData().getInt("currentlength");
                dialog.progressBar.setProgress(length);
                // Long arithmetic keeps length × 100 from overflowing int for files over about 21
                // MB, and Math.max avoids division by zero: 1,500,000 of 3,000,000 bytes gives
                // 150,000,000 / 3,000,000 = 50%.
                dialog.percentText.setText((long) length * 100 / Math.max(dialog.fileLength, 1) + "%");
                dialog.sizeText.setText(SizeFormatter.format(length) + "/" + SizeFormatter.format(dialog.fileLength));

                break;

            case 2:
                dialog.dismiss();
                DownloadDbHelper dBHelper = new DownloadDbHelper(dialog.getActivity());
                // Two matches ApkDownloader's two workers; the record for each block index 0 and 1
                // of updatePath is deleted.
                int downloadsSize = 2;
                for (int i = 0; i < downloadsSize; i++) {
                    synchronized ("\u8bbf\u95ee") {
                        dBHelper.delete(dialog.updatePath, i);
                    }
                }
                // Runs after dismiss, but it still needs the fragment to be attached, because
                // installApk calls getActivity.
                dialog.installApk();
                break;

            case 3:
                // The download failed: the dialog closes and says so.
                dialog.dismiss();
                ToastUtil.show(dialog.getActivity(), dialog.getString(R.string.please_check_net_work));
                break;

        }
    }

}
