/*
 * Both public methods follow the same path. A non-cancelable BlockDialog is shown and the request
 * goes to CarWebService. The callback then either dismisses the dialog and calls onCompleted, or
 * hands over to failed, which dismisses it, shows a toast and calls onFailed. Responses are only
 * wanted while the activity is still alive, as isGone checks. The listener is called without a
 * null check, so callers must pass one.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.DeleteNaviAddrTask;
import cn.cstonline.peldeno3.R;

/**
 * Saving and deleting a car's navigation addresses, with a blocking dialog while the request runs
 * and a toast when it fails.
 */
public class NaviUtils {

    /**
     * For a delivered response exactly one of these two methods is called, after the dialog has
     * been dismissed.
     */
    public interface OnOperateCompletedListener {
        void onCompleted();

        void onFailed();
    }

    /**
     * Saves info as home (setType 0), company (1) or a common address (2) of car cid; recommend is 1
     * for a recommended place.
     */
    public static void addNaviAddr(final Activity activity, int setType, int recommend, String cid, NaviAddrInfo info,
                                   final OnOperateCompletedListener listener) {
        // The dialog is shown before the request starts, so the user can't act until it ends.
        final BlockDialog dialog = showDialog(activity);
        CarWebService.getInstance().addNaviAddr(true, cid, setType, recommend, info,
                new MyAppServerTaskCallback<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddNaviAddrTask.QueryParams queryParams, AddNaviAddrTask.BodyJO bodyJO, AppServerResJO resJO) {
                        dialog.dismiss();
                        listener.onCompleted();
                    }

                    @Override
                    public void onFailure(AddNaviAddrTask.QueryParams queryParams, AddNaviAddrTask.BodyJO bodyJO, AppServerResJO resJO) {
                        // The server answered with an error, so its own message is shown.
                        failed(activity, dialog, resJO, listener);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // There was no response at all, for example a network error, so a generic
                        // failure text is shown instead.
                        failed(activity, dialog, null, listener);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed or finishing, so the
                        // callback can refuse a late response.
                        return !isGone(activity);
                    }
                });
    }

    /** Deletes address id of car cid: type 0 home, 1 company, 2 a common address. */
    public static void delNaviAddr(final Activity activity, long id, int type, String cid, final OnOperateCompletedListener listener) {
        // Same flow as addNaviAddr; id together with type selects the address to remove.
        final BlockDialog dialog = showDialog(activity);
        CarWebService.getInstance().deleteNaviAddr(true, cid, id, type,
                new MyAppServerTaskCallback<DeleteNaviAddrTask.QueryParams, DeleteNaviAddrTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(DeleteNaviAddrTask.QueryParams queryParams, DeleteNaviAddrTask.BodyJO bodyJO, AppServerResJO resJO) {
                        dialog.dismiss();
                        listener.onCompleted();
                    }

                    @Override
                    public void onFailure(DeleteNaviAddrTask.QueryParams queryParams, DeleteNaviAddrTask.BodyJO bodyJO, AppServerResJO resJO) {
                        failed(activity, dialog, resJO, listener);
                    }

                    @Override
                    public void onError(Throwable error) {
                        failed(activity, dialog, null, listener);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isGone(activity);
                    }
                });
    }

    private static BlockDialog showDialog(Activity activity) {
        BlockDialog dialog = new BlockDialog(activity);
        // Not cancelable, so only the request callbacks can close it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Dismisses the dialog, then shows resJO's message, or the generic operate-fail text when
     * resJO is null, and last calls onFailed.
     */
    private static void failed(Activity activity, BlockDialog dialog, AppServerResJO resJO, OnOperateCompletedListener listener) {
        dialog.dismiss();
        if (resJO != null) {
            ToastUtils.showFailure(activity, resJO);
        } else {
            ToastUtils.showFailure(activity, activity.getString(R.string.common_text_operate_fail));
        }
        listener.onFailed();
    }

    private static boolean isGone(Activity activity) {
        // A BaseActivity is judged by isDestroyedCompat, any other Activity by isFinishing.
        return activity instanceof BaseActivity ? ((BaseActivity) activity).isDestroyedCompat() : activity.isFinishing();
    }
}
