/*
 * Sends each chosen channel to an ActivityShareMessage, counting the choices under the tag
 * share_activity.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.ActivityShareMessage;

/**
 * Share channels of an activity.
 */
public class ActivityShareListener extends BaseShareListener {

    public ActivityShareListener(Activity activity, ActivityShareMessage message) {
        super(activity, message, "share_activity");
    }
}
