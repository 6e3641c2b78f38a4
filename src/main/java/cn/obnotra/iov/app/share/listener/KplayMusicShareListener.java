/*
 * Builds a share listener for a KPlay collection by passing the activity, the message and the
 * fixed key "share_kplay" to BaseShareListener.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.SendKplayCollectionMessage;

/**
 * Share channels of a KPlay collection.
 */
public class KplayMusicShareListener extends BaseShareListener {

    public KplayMusicShareListener(Activity activity, SendKplayCollectionMessage message) {
        super(activity, message, "share_kplay");
    }
}
