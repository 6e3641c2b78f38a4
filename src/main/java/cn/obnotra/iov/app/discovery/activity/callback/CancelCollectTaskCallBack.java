/*
 * Handles the server's answer to un-collecting an activity and updates the header controls passed
 * in. On success it resets the collect button, plays the heart animation on each heart half that
 * exists, hides the halves again shortly after, shows a toast and posts a global
 * CollectActivityEvent. Every outcome enables the button again, so it can be tapped for another
 * try.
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
 * Answer of cancelling a collection: the header button turns back (tag 0) with the two heart
 * halves shown briefly, and a CollectActivityEvent(false) is posted.
 */
public class CancelCollectTaskCallBack extends MyAppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> {

    private final Activity mActivity;
    private final long mActivityId;
    private final ImageButton mCollectBtn;
    /**
     * Either heart half may be null, and a null half is skipped.
     */
    private final ImageView mLeftHeartIv;
    private final ImageView mRightHeartIv;

    public CancelCollectTaskCallBack(Activity activity, long activityId, ImageButton collectBtn,
                                     ImageView leftHeartIv, ImageView rightHeartIv) {
        mActivity = activity;
        mActivityId = activityId;
        mCollectBtn = collectBtn;
        mLeftHeartIv = leftHeartIv;
        mRightHeartIv = rightHeartIv;
    }

    @Override
    public void onSuccess(ActivityActionTask.QueryParams queryParams, ActivityActionTask.BodyJO bodyJO, AppServerResJO resJO) {
        mCollectBtn.setEnabled(true);
        mCollectBtn.setTag(0);
        // The tag and image change together, so the tag always matches what the button shows.
        mCollectBtn.setImageResource(R.drawable.collection_btn_selector);
        for (final ImageView half : new ImageView[]{mLeftHeartIv, mRightHeartIv}) {
            if (half != null) {
                ViewUtils.visible(half);
                AnimationUtils.sendHeartAnim(half);
                // Each half is hidden 800 ms after it becomes visible, which lets the animation
                // play first. The delay runs on that view's own message queue.
                half.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        half.setVisibility(View.GONE);
                    }
                }, 800);
            }
        }
        ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.cancel_collect_success));
        EventBusManager.global().post(new CollectActivityEvent(false));
    }

    @Override
    public void onFailure(ActivityActionTask.QueryParams queryParams, ActivityActionTask.BodyJO bodyJO, AppServerResJO resJO) {
        // Failure and error leave the tag and image as they were and only re-enable the button.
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
        // Declines only when the activity is a BaseActivity that is already destroyed.
        return !(mActivity instanceof BaseActivity) || !((BaseActivity) mActivity).isDestroyedCompat();
    }
}
