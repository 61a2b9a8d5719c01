/*
 * Offers an app update, then downloads and installs it. onCreate reads the "updatePath" URL and
 * "appVersion" from the arguments, and onCreateView shows the prompt. Confirming switches to the
 * progress layout and runs startDownload on a new thread through DownloadStarter, because
 * ApkDownloader blocks on the network. ApkDownloader posts progress to handler, CompletionNotifier
 * posts message 2 when the download is done, and UpdateHandler then calls installApk to open the
 * system installer on the file.
 */
package com.belnerel.sport.http.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnerel.sport.R;

import java.io.File;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView mDialogTitleTv;
    private TextView mUpdateMessageTv, mCancelUpdateTv, mConfirmUpdateTv;
    ProgressBar progressBar;
    private int status = 1;
    private View mRemindLl;
    private View mDownloadingLl;
    TextView percentText;
    TextView sizeText;
    private TextView messageTextView;
    /**
     * Set by message 0 and read by message 1 for the percentage and size text.
     */
    int fileLength;
    String updatePath;
    private String appVersion;

    /**
     * Created with the fragment, so the no-argument Handler constructor binds it to that thread's
     * Looper; messages sent from the download thread are handled there, where the views may be
     * touched.
     */
    Handler handler = new UpdateHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment must be created with arguments; a null getArguments throws here.
        updatePath = args.getString("updatePath");
        appVersion = args.getString("appVersion");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(getActivity(), R.layout.dailog_update, null);
        mDialogTitleTv = (TextView) v.findViewById(R.id.dialog_title);
        mUpdateMessageTv = (TextView) v.findViewById(R.id.update_message_tv);
        mCancelUpdateTv = (TextView) v.findViewById(R.id.cancel_update);
        mConfirmUpdateTv = (TextView) v.findViewById(R.id.confirm_update);
        progressBar = (ProgressBar) v.findViewById(R.id.downloading_pb);
        mRemindLl = v.findViewById(R.id.remind_update_ll);
        mDownloadingLl = v.findViewById(R.id.downloading_ll);
        percentText = (TextView) v.findViewById(R.id.downloading_percent);
        sizeText = (TextView) v.findViewById(R.id.downloading_size);
        messageTextView = (TextView) v.findViewById(R.id.update_message_tv);
        mCancelUpdateTv.setOnClickListener(this);
        mConfirmUpdateTv.setOnClickListener(this);
        // Shows the find_new_version text followed by the version read in onCreate.
        setMessage(getResources().getString(R.string.find_new_version) + appVersion);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_update:
                dismiss();
                break;
            case R.id.confirm_update:
                mRemindLl.setVisibility(View.GONE);
                mDownloadingLl.setVisibility(View.VISIBLE);
                new Thread(new DownloadStarter(this)).start();
                break;
            default:
                break;
        }
    }

    final void startDownload() {
        // Runs on the DownloadStarter thread and returns only when the download has ended, in
        // success or failure.
        new ApkDownloader(updatePath, handler, getActivity()).download(new CompletionNotifier(this));
    }

    public void installApk() {
        // Rebuilds the same path ApkDownloader writes to, not the name carried by message 2.
        File file = new File(DownloadPaths.downloadDir, "sport.apk");
        Log.e("install", file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The APK MIME type lets the system package installer open the file.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        getActivity().startActivity(intent);
    }

    public void setMessage(String msg) {
        this.mUpdateMessageTv.setText(msg);
    }
}
