/*
 * Handles the server's answer to cancelling a sign-up. On success it shows a toast and posts a
 * global ApplyActivityEvent for this activity id, so subscribers can update without holding this
 * callback. A failure shows the server's message, and an error shows a generic one.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ActivityActionTask;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

/**
 * Answer of cancelling a sign-up: on success an ApplyActivityEvent with act type 1 (cancelled)
 * tells the screens showing the activity.
 */
public class CancelApplyCallBack extends MyAppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> {

    private final Activity mActivity;
    private final long mActivityId;

    public CancelApplyCallBack(Activity activity, long activityId) {
        mActivity = activity;
        mActivityId = activityId;
    }

    @Override
    public void onSuccess(ActivityActionTask.QueryParams queryParams, ActivityActionTask.BodyJO bodyJO, AppServerResJO resJO) {
        ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.cancel_apply_success));
        // The event goes on the global bus, so it can reach screens other than mActivity.
        EventBusManager.global().post(new ApplyActivityEvent(mActivityId, 1));
    }

    @Override
    public void onFailure(ActivityActionTask.QueryParams queryParams, ActivityActionTask.BodyJO bodyJO, AppServerResJO resJO) {
        ToastUtils.showFailure(mActivity, resJO);
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtils.showError(mActivity);
    }

    @Override
    public boolean acceptResp() {
        // Declines the response only when the activity is a BaseActivity that is already
        // destroyed; otherwise it accepts.
        return !(mActivity instanceof BaseActivity) || !((BaseActivity) mActivity).isDestroyedCompat();
    }
}
