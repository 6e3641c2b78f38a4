/*
 * Builds a share listener for a rank, passing the activity, message and fixed key "share_rank" to
 * BaseShareListener.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.BaseSendMessage;

/**
 * Share channels of a rank.
 */
public class RankShareListener extends BaseShareListener {

    public RankShareListener(Activity activity, BaseSendMessage message) {
        super(activity, message, "share_rank");
    }
}
