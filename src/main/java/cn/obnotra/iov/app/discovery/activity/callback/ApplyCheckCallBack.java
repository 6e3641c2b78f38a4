/*
 * Handles the result of the server's sign-up check for one activity. On success it opens
 * ApplyActivity with the activity's id and type for a result under the given request code, so the
 * answer returns to that activity's onActivityResult. A failure shows the server's message, and a
 * transport error shows a generic one.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.ApplyActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ActivityActionTask;
import cn.obnotra.iov.app.util.ToastUtils;

/**
 * Answer of the sign-up check: when the user may sign up, the sign-up form opens for a result
 * (requestCode); otherwise the server's reason is shown.
 */
public class ApplyCheckCallBack extends MyAppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> {

    private final Activity mActivity;
    private final long mActivityId;
    private final int mActivityType;
    private final int mRequestCode;

    public ApplyCheckCallBack(Activity activity, long activityId, int activityType, int requestCode) {
        mActivity = activity;
        mActivityId = activityId;
        mActivityType = activityType;
        mRequestCode = requestCode;
    }

    @Override
    public void onSuccess(ActivityActionTask.QueryParams queryParams, ActivityActionTask.BodyJO bodyJO, AppServerResJO resJO) {
        // Page info is passed only when the activity is a BaseActivity, and the fourth argument is
        // left null.
        mActivity.startActivityForResult(ApplyActivity.newIntent(mActivity, mActivityId, mActivityType, null,
                mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).getPageInfo() : null), mRequestCode);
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
        // Returns false only when the activity is a BaseActivity that reports itself destroyed;
        // any other Activity accepts.
        return !(mActivity instanceof BaseActivity) || !((BaseActivity) mActivity).isDestroyedCompat();
    }
}
