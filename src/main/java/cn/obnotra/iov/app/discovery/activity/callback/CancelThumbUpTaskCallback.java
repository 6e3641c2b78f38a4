/*
 * Handles the server's answer to removing a thumb-up, updating the icon, count text and layout
 * passed in. On success it resets the icon, lowers the displayed count and plays the heart
 * animation. Failure and error show a toast and leave the icon and count unchanged.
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
 * Answer when the user took a thumb-up back: the icon empties (tag 0) and the count drops by one. The thumb layout, disabled while the request runs, is enabled again
 * either way.
 */
public class CancelThumbUpTaskCallback extends MyAppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> {

    private final Context mContext;
    private final ImageView mThumbUpIv;
    private final TextView mThumbUpNumTv;
    private final LinearLayout mThumbUpLayout;

    public CancelThumbUpTaskCallback(Context context, ImageView thumbUpIv, TextView thumbUpNumTv, LinearLayout thumbUpLayout) {
        mContext = context;
        mThumbUpIv = thumbUpIv;
        mThumbUpNumTv = thumbUpNumTv;
        mThumbUpLayout = thumbUpLayout;
    }

    @Override
    public void onSuccess(ActivityActionTask.QueryParams queryParams, ActivityActionTask.BodyJO bodyJO, AppServerResJO resJO) {
        mThumbUpLayout.setEnabled(true);
        mThumbUpIv.setTag(0);
        mThumbUpIv.setImageResource(R.drawable.ico_thumb_up);
        // The new count is derived from the text already shown, not from the server's reply.
        int num;
        try {
            num = Integer.parseInt(mThumbUpNumTv.getText().toString());
        } catch (NumberFormatException e) {
            // Text that is not an integer, such as an empty view, counts as 0.
            num = 0;
        }
        // The result never drops below 0: "12" becomes "11", while "0" or unparsable text stays
        // "0".
        mThumbUpNumTv.setText(String.valueOf(Math.max(0, num + (-1))));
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
        // Declines only when the context is a BaseActivity that is already destroyed; a plain
        // Context always accepts.
        return !(mContext instanceof BaseActivity) || !((BaseActivity) mContext).isDestroyedCompat();
    }
}
