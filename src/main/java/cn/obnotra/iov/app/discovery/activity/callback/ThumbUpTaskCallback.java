/*
 * Handles the server's answer to a thumb-up on an activity, using the icon, count text and
 * clickable layout passed in. Success fills the icon, raises the displayed count by one and plays
 * the heart animation; failure and error show a toast. acceptResp checks the Context and is false
 * only when it is a BaseActivity that reports itself destroyed.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ActivityActionTask;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

/**
 * Answer when the user gave a thumb-up: the icon fills (tag 1) and the count grows by one. The thumb layout, disabled while the request runs, is enabled again
 * either way.
 */
public class ThumbUpTaskCallback extends MyAppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> {

    private final Context mContext;
    private final ImageView mThumbUpIv;
    private final TextView mThumbUpNumTv;
    private final LinearLayout mThumbUpLayout;

    public ThumbUpTaskCallback(Context context, ImageView thumbUpIv, TextView thumbUpNumTv, LinearLayout thumbUpLayout) {
        mContext = context;
        mThumbUpIv = thumbUpIv;
        mThumbUpNumTv = thumbUpNumTv;
        mThumbUpLayout = thumbUpLayout;
    }

    @Override
    public void onSuccess(ActivityActionTask.QueryParams queryParams, ActivityActionTask.BodyJO bodyJO, AppServerResJO resJO) {
        // Re-enabled on all three paths so the user can tap again.
        mThumbUpLayout.setEnabled(true);
        mThumbUpIv.setTag(1);
        mThumbUpIv.setImageResource(R.drawable.ico_thumbed_up);
        // The new count comes from the text on screen, not from the reply: "12" becomes 13, and
        // text that is not a plain integer counts as 0, so 1 is shown.
        int num;
        try {
            num = Integer.parseInt(mThumbUpNumTv.getText().toString());
        } catch (NumberFormatException e) {
            num = 0;
        }
        // Math.max keeps the shown value at zero or more: text "-5" parses to -5, adding 1 gives
        // -4, and 0 is shown.
        mThumbUpNumTv.setText(String.valueOf(Math.max(0, num + (1))));
        AnimationUtils.sendHeartAnim(mThumbUpIv);
    }

    @Override
    public void onFailure(ActivityActionTask.QueryParams queryParams, ActivityActionTask.BodyJO bodyJO, AppServerResJO resJO) {
        mThumbUpLayout.setEnabled(true);
        ToastUtils.showFailure(mContext, resJO);
    }

    @Override
    public void onError(Throwable throwable) {
        mThumbUpLayout.setEnabled(true);
        ToastUtils.showError(mContext);
    }

    @Override
    public boolean acceptResp() {
        return !(mContext instanceof BaseActivity) || !((BaseActivity) mContext).isDestroyedCompat();
    }
}
