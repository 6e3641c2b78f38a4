/*
 * Handles the server's answer to a request to join an activity's group, using toasts on the given
 * Activity. When the join took effect at once, it also opens the group chat. Failure and error
 * only show a toast, and acceptResp reports false once a BaseActivity host is destroyed.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;

/**
 * Answer of joining an activity's group: the server's tip is shown; with flag 1 (joined at once)
 * the group chat opens and the activity page is asked to reload.
 */
public class JoinGroupCallBack extends MyAppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> {

    private final Activity mActivity;
    private final String mGroupId;

    public JoinGroupCallBack(Activity activity, String groupId) {
        mActivity = activity;
        mGroupId = groupId;
    }

    @Override
    public void onSuccess(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
        // A missing result or an empty tip shows no toast; the null check covers a reply without a
        // result body.
        if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.tip)) {
            ToastUtils.showSuccess(mActivity, resJO.result.tip);
        }
        // Any other flag value stops here with just the tip. The refresh event is posted before
        // the chat screen starts, so the activity page is asked to reload even though the chat
        // then covers it.
        if (resJO.result != null && resJO.result.flag == 1) {
            EventBusManager.global().post(new RefreshDataEvent(true));
            ActivityNav.chat().startCircleChat(mActivity, mGroupId, "6", null);
        }
    }

    @Override
    public void onFailure(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
        ToastUtils.showFailure(mActivity, resJO);
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtils.showError(mActivity);
    }

    @Override
    public boolean acceptResp() {
        return !(mActivity instanceof BaseActivity) || !((BaseActivity) mActivity).isDestroyedCompat();
    }
}
