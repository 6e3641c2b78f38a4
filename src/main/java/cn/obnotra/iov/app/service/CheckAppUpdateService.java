package cn.obnotra.iov.app.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import cn.obnotra.iov.app.setting.UpdateDownloadProgressDialog;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.CheckVersionUpdateTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.cstonline.peldeno3.R;

/**
 * Checks the server for a newer app version (the answer is stored and shown as red dots), and
 * offers the update: a dialog, a network check, the apk download by the system DownloadManager
 * with its progress dialog, then the installer. A forced update is offered at once after a check.
 */
public class CheckAppUpdateService extends Service {
    private static final String TAG = "CheckAppUpdateService";
    private static final String KEY_BACKGROUND_DOWNLOADING = "check_app_update_background_downloading";

    /** Asks the server; a forced update is offered on the given screen right away. */
    public static void doCheck(final Context context) {
        CommonDataWebService.getInstance().checkVersionUpdate(new CheckVersionUpdateTaskCallback() {
            @Override
            public void onSuccess(CheckVersionUpdateTask.QueryParams queryParams, Void bodyJO,
                                  CheckVersionUpdateTask.ResJO resJO) {
                super.onSuccess(queryParams, bodyJO, resJO);
                if (resJO != null && resJO.result != null && resJO.result.isForceUpdate()
                        && !isBackgroundDownloading() && context instanceof Activity) {
                    showDialog((Activity) context, resJO.result);
                }
            }
        });
    }

    /** Offers the update of data; nothing when data needs none. */
    public static void showDialog(final Activity activity, final CheckVersionUpdateTask.ResJO.Result data) {
        if (activity == null || activity.isFinishing() || data == null || !data.needUpdate()) {
            return;
        }
        String title = activity.getString(R.string.update_find_new_version, data.getVersionName());
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startUpdate(activity, data);
                }
            }
        };
        if (data.isForceUpdate()) {
            DialogUtils.showAlertDialog(activity, title, data.desc, activity.getString(R.string.update_now),
                    false, false, listener);
        } else {
            DialogUtils.showAlertDialogChoose(activity, title, data.desc, activity.getString(R.string.update_now),
                    activity.getString(R.string.update_later), listener);
        }
    }

    /** Downloads over WiFi at once; on mobile data asks first; without a network says so. */
    private static void startUpdate(Activity activity, CheckVersionUpdateTask.ResJO.Result data) {
        switch (NetworkUtils.getInstance().getNetworkType()) {
            case 0:
                showNotConnectedDialog(activity, data);
                break;
            case 2:
                showNotWifiDialog(activity, data, R.string.update_find_new_version_title, R.string.update_now);
                break;
            default:
                download(activity, data);
                break;
        }
    }

    /** Warns that the download uses mobile data; the button btnRes downloads anyway. */
    public static void showNotWifiDialog(final Activity activity, final CheckVersionUpdateTask.ResJO.Result data,
                                         int titleRes, int btnRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogUtils.showAlertDialogChoose(activity, activity.getString(titleRes),
                activity.getString(R.string.update_not_wifi), activity.getString(btnRes),
                activity.getString(R.string.common_text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            download(activity, data);
                        }
                    }
                });
    }

    public static void showNotConnectedDialog(Activity activity, CheckVersionUpdateTask.ResJO.Result data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogUtils.showOkAlertDialog(activity, activity.getString(R.string.update_no_network));
    }

    /** A feature this version can't show: offers to look for a newer version. */
    public static void showCheckUpdateDialogForUnsupportedFunction(final Context context) {
        DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip),
                context.getString(R.string.update_unsupported_function), context.getString(R.string.update_check),
                context.getString(R.string.common_text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        CommonDataWebService.getInstance().checkVersionUpdate(new CheckVersionUpdateTaskCallback() {
                            @Override
                            public void onSuccess(CheckVersionUpdateTask.QueryParams queryParams, Void bodyJO,
                                                  CheckVersionUpdateTask.ResJO resJO) {
                                super.onSuccess(queryParams, bodyJO, resJO);
                                if (resJO == null || resJO.result == null || !resJO.result.needUpdate()) {
                                    ToastUtils.show(context, context.getString(R.string.update_already_newest));
                                } else if (context instanceof Activity) {
                                    showDialog((Activity) context, resJO.result);
                                }
                            }
                        });
                    }
                });
    }

    public static void saveBackgroundDownloading(boolean downloading) {
        SharedPreferencesUtils.putBoolean(AppHelper.getInstance().getContext(), KEY_BACKGROUND_DOWNLOADING, downloading);
    }

    public static boolean isBackgroundDownloading() {
        return SharedPreferencesUtils.getBoolean(AppHelper.getInstance().getContext(), KEY_BACKGROUND_DOWNLOADING, false);
    }

    private static void download(Activity activity, CheckVersionUpdateTask.ResJO.Result data) {
        String title = activity.getString(R.string.update_download_title, data.getVersionName());
        long downloadId = -1;
        try {
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(data.url));
            request.setTitle(title);
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
                    "update_" + data.version + ".apk");
            downloadId = dm.enqueue(request);
        } catch (Exception e) {
            Log.e(TAG, "download failed to start: " + data.url, e);
            ToastUtils.showFailure(activity, activity.getString(R.string.download_failed));
            return;
        }
        new UpdateDownloadProgressDialog(activity, title, downloadId, data).show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        doCheck(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
