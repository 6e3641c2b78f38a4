/*
 * Shows a modal dialog that follows one DownloadManager download and, when it finishes, opens the
 * downloaded package with the system installer. The constructor stores the download id and server
 * result and looks up the DownloadManager. show() inflates the layout, binds the views, wires both
 * buttons and the back key, and posts the first poll. Each poll reads one cursor row, updates the
 * text and progress bar, then either posts itself again or hands off to onDownloadFailed or
 * onDownloadSuccess. CheckAppUpdateService's background-download flag is set to true by the right
 * button and back key, and set to false when a poll sees the download finish or stop.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.cstonline.peldeno3.R;

import java.io.File;

public class UpdateDownloadProgressDialog extends AlertDialog {

    @BindView(R.id.alert_dialog_title_tv)
    TextView mTitleTv;
    @BindView(R.id.pb_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.progress_tv)
    TextView mProgressTv;
    /**
     * Left button: dismisses the dialog and removes the download.
     */
    @BindView(R.id.alert_dialog_left_btn)
    TextView mCancelTv;
    /**
     * Right button: lets the download continue in the background; the back key triggers it as
     * well.
     */
    @BindView(R.id.alert_dialog_right_btn)
    TextView mBackgroundDownloadTv;
    @BindView(R.id.progress_tv_percent)
    TextView mProgressTvPercent;

    private Context mContext;
    private String mTitle;
    private String mLocalUri;
    private DownloadManager mDownloadManager;
    /**
     * -1 means no download to track; the click handler and the poll both check for it before using
     * the id.
     */
    private long mDownloadId = -1;
    /**
     * Its isForceUpdate() decides whether leaving sends the user home, and it is passed on to the
     * retry dialogs after a failure.
     */
    private CheckVersionUpdateTask.ResJO.Result mServerData;

    public UpdateDownloadProgressDialog(Context context, String title, long downloadId, CheckVersionUpdateTask
            .ResJO.Result data) {
        super(context);
        mContext = context;
        mDownloadId = downloadId;
        mServerData = data;
        mTitle = title;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void show() {
        // The context is cast to Activity, so it must be one; if it is finishing, nothing is shown
        // and no poll is ever scheduled.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }

        // Outside touches can't close the dialog, so it only closes through the buttons, the back
        // key or the poll's own dismiss.
        setCanceledOnTouchOutside(false);
        super.show();

        // The content view is set after super.show() so this layout replaces the alert's default
        // one. ButterKnife.bind must come after it because the binding searches the window's decor
        // view.
        setContentView(R.layout.update_version_dialog);
        ButterKnife.bind(this);

        mCancelTv.setOnClickListener(mClickListener);
        mBackgroundDownloadTv.setOnClickListener(mClickListener);

        setBackKeyListener();

        // The first poll runs one second after showing; later polls reschedule themselves.
        mHandler.postDelayed(mRunnable, 1000);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed first, then the clicked button's id picks the action.
            dismiss();
            switch (v.getId()) {
                case R.id.alert_dialog_left_btn:
                    if (mDownloadManager != null && mDownloadId != -1) {
                        // Once the download is removed, the next poll finds no row, so moveToFirst
                        // fails and polling stops without rescheduling.
                        mDownloadManager.remove(mDownloadId);
                    }
                    break;
                case R.id.alert_dialog_right_btn:
                    CheckAppUpdateService.saveBackgroundDownloading(true);
                    // For a forced update, leaving the dialog sends the user to the home screen
                    // instead of back into the app.
                    if (mServerData.isForceUpdate()) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Uses the looper of the thread that builds the dialog; the runnable changes views, so that
     * must be the UI thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Without an id or manager the poll returns without rescheduling, which ends polling.
            if (mDownloadId == -1 || mDownloadManager == null) {
                return;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(mDownloadId);
            Cursor c = mDownloadManager.query(query);
            if (c != null) {
                boolean moveToFirst = c.moveToFirst();
                // An empty cursor (for example after the download was removed) updates nothing and
                // does not repost.
                if (moveToFirst) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    int reasonIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int titleIndex = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                    int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int downIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    int uriIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);

                    c.getString(titleIndex);
                    int fileSize = c.getInt(sizeIndex);
                    int bytesDL = c.getInt(downIndex);

                    // Whole megabytes by integer division: 5,767,168 of 10,485,760 bytes shows as
                    // 5 of 10.
                    String text = mContext.getString(R.string.download_progress, bytesDL / (1024 * 1024), fileSize / (1024 * 1024));
                    mProgressTv.setText(text);

                    // Percent goes through float: 5,767,168 / 10,485,760 = 0.55, times 100 gives
                    // 55%, and the same value drives the progress bar.
                    String textPrecent = (int) ((float) bytesDL / fileSize * 100) + "%";
                    mProgressTvPercent.setText(textPrecent);
                    mProgressBar.setProgress((int) ((float) bytesDL / fileSize * 100));

                    switch (status) {
                        // A paused download is handled like a failed one: reported, removed and
                        // offered again through onDownloadFailed.
                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_FAILED:
                        {
                            int reason = c.getInt(reasonIndex);
                            // Reason codes other than the three PAUSED_ values keep the
                            // unknown-reason text.
                            String reasonStr = mContext.getString(R.string.download_failed_reason_unknown);
                            switch (reason) {
                                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                                    reasonStr = mContext.getString(R.string.download_failed_reason_queued_for_wifi);
                                    break;
                                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                                    reasonStr = mContext.getString(R.string.download_failed_reason_wait_for_retry);
                                    break;
                                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                                    reasonStr = mContext.getString(R.string.download_failed_reason_wait_for_network);
                                    break;
                            }
                            CheckAppUpdateService.saveBackgroundDownloading(false);
                            ToastUtils.showFailure(mContext, mContext.getString(R.string.download_failed) + ":" +
                                    reasonStr);

                            onDownloadFailed();
                        }
                        break;
                        // Only pending and running downloads keep the one-second poll going.
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            mHandler.postDelayed(mRunnable, 1000);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            CheckAppUpdateService.saveBackgroundDownloading(false);
                            mProgressBar.setProgress(100);

                            // The local file path is saved for onDownloadSuccess, which builds the
                            // install Uri from it.
                            mLocalUri = c.getString(uriIndex);

                            onDownloadSuccess();
                            break;
                    }
                }
                // The cursor is closed only after the row's values have been read.
                c.close();
            }
        }
    };

    /**
     * Removes the download and dismisses the dialog, then uses the network type to choose a
     * restart dialog. Type 2 shows CheckAppUpdateService's not-Wi-Fi dialog and 0 its
     * not-connected dialog; any other value shows only the failure toast.
     */
    private void onDownloadFailed() {
        mDownloadManager.remove(mDownloadId);
        dismiss();
        int type = NetworkUtils.getInstance().getNetworkType();
        switch (type) {
            case 2:
                CheckAppUpdateService.showNotWifiDialog((Activity) mContext,
                        mServerData, R.string.restart_download, R.string.restart_download);
                break;
            case 0:
                CheckAppUpdateService.showNotConnectedDialog((Activity) mContext,
                        mServerData);
                break;
        }
    }

    /**
     * Opens the saved file with ACTION_VIEW and the APK MIME type so the system package installer
     * handles it.
     */
    private void onDownloadSuccess() {
        dismiss();
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(Uri.fromFile(new File(mLocalUri)),
                "application/vnd.android.package-archive");
        mContext.startActivity(it);
    }

    private void setBackKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 limits this to the first event of a press, so holding the
                // key doesn't fire it again.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    mBackgroundDownloadTv.callOnClick();
                }
                // Returning false leaves the key unconsumed, so the dialog's default back handling
                // still runs.
                return false;
            }
        });
    }
}
