/*
 * Uploads the logged-in user's statistics log files whenever actionDo starts the service; the work
 * runs on the IntentService worker thread. Nothing happens without a logged-in account and a
 * connection. Otherwise it rolls the current log filename through PeldenoStatsManager, lists the
 * history files, and hands each path to CommonDataWebService with a callback that deletes or keeps
 * that file.
 */
package cn.obnotra.iov.statistics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.UploadPeldenoStatsFileCallback;

import java.util.List;

/**
 * Sends the finished statistics files to the statistics host, one at a time, and deletes each file
 * the server accepted. The current file is closed first, so everything recorded so far goes.
 */
public class PeldenoStatsUploadService extends IntentService {

    private static final String TAG = PeldenoStatsUploadService.class.getSimpleName();

    public PeldenoStatsUploadService() {
        super(TAG);
    }

    public static void actionDo(Context context) {
        context.startService(new Intent(context, PeldenoStatsUploadService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppHelper appHelper = AppHelper.getInstance();
        // Both checks come first, so while offline or logged out the current file is not rolled
        // and no upload is tried.
        if (!appHelper.existLoggedInAccount() || !appHelper.getNetworkManager().isNetworkConnected()) {
            return;
        }
        PeldenoStatsManager manager = PeldenoStatsManager.getInstance(this);
        // This must come before the listing, so the file just closed is among the history paths
        // returned next.
        manager.updateUserEventCurrentLogFilename(appHelper.getUserId());
        List<String> paths = manager.getUserEventHistoryLogFilePaths();
        // A null list means there is nothing to send.
        if (paths == null) {
            return;
        }
        // path is final so each callback deletes or logs its own file.
        for (final String path : paths) {
            CommonDataWebService.getInstance().uploadPeldenoStatsFile(false, path, new UploadPeldenoStatsFileCallback() {
                @Override
                public void onSuccess() {
                    FileUtils.deleteFile(path);
                }

                @Override
                public void onFailure() {
                    // The file stays on disk when the upload fails.
                    Log.w(TAG, "upload failed, kept:" + path);
                }
            });
        }
    }
}
