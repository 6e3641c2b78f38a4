/*
 * Handles the server's answer to a request to collect one activity. It updates the header button
 * and an optional heart image that were passed in. All three outcomes re-enable the button. Only
 * success changes the button's tag and image, shows the heart for 800 ms, shows a toast and posts
 * a global CollectActivityEvent. acceptResp reports false once a BaseActivity host is destroyed.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ActivityActionTask;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * Answer of collecting an activity: the header button turns to "collected" (tag 1) with the heart
 * popping up, and a CollectActivityEvent(true) is posted. The button is enabled again either way.
 */
public class CollectTaskCallBack extends MyAppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> {

    private final Activity mActivity;
    private final long mActivityId;
    private final ImageButton mCollectBtn;
    private final ImageView mCollectedIv;

    /**
     * collectedIv may be null; success then skips the heart but still updates the button, shows
     * the toast and posts the event.
     */
    public CollectTaskCallBack(Activity activity, long activityId, ImageButton collectBtn, ImageView collectedIv) {
        mActivity = activity;
        mActivityId = activityId;
        mCollectBtn = collectBtn;
        mCollectedIv = collectedIv;
    }

    @Override
    public void onSuccess(ActivityActionTask.QueryParams queryParams, ActivityActionTask.BodyJO bodyJO, AppServerResJO resJO) {
        // Re-enabled first on every path (success, failure, error), so the button is never left
        // disabled after a reply.
        mCollectBtn.setEnabled(true);
        // The tag holds the boxed Integer 1 as the collected marker for code that later reads the
        // button's state.
        mCollectBtn.setTag(1);
        mCollectBtn.setImageResource(R.drawable.already_collection_btn_selector);
        if (mCollectedIv != null) {
            ViewUtils.visible(mCollectedIv);
            AnimationUtils.sendHeartAnim(mCollectedIv);
            // The heart is made visible, animated, and hidden again 800 ms later by a Runnable
            // posted on the image itself; GONE also gives its layout space back.
            mCollectedIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCollectedIv.setVisibility(View.GONE);
                }
            }, 800);
        }
        ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.collect_success));
        EventBusManager.global().post(new CollectActivityEvent(true));
    }

    @Override
    public void onFailure(ActivityActionTask.QueryParams queryParams, ActivityActionTask.BodyJO bodyJO, AppServerResJO resJO) {
        mCollectBtn.setEnabled(true);
        ToastUtils.showFailure(mActivity, resJO);
    }

    @Override
    public void onError(Throwable throwable) {
        mCollectBtn.setEnabled(true);
        ToastUtils.showError(mActivity);
    }

    @Override
    public boolean acceptResp() {
        // False only when the host is a BaseActivity that reports itself destroyed; any other
        // Activity type always yields true.
        return !(mActivity instanceof BaseActivity) || !((BaseActivity) mActivity).isDestroyedCompat();
    }
}
