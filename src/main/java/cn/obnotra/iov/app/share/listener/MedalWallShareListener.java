/*
 * Builds a share listener for a medal wall by passing the activity, the message and the fixed key
 * "share_medal" to BaseShareListener.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.SendMedalWallShareMessage;

/**
 * Share channels of a car's medal wall.
 */
public class MedalWallShareListener extends BaseShareListener {

    public MedalWallShareListener(Activity activity, SendMedalWallShareMessage message) {
        super(activity, message, "share_medal");
    }
}
