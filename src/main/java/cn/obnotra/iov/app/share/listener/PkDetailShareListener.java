/*
 * Builds a share listener for a PK result, passing the activity, message and fixed key "share_pk"
 * to BaseShareListener.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.SendPKMsg;

/**
 * Share channels of a PK result.
 */
public class PkDetailShareListener extends BaseShareListener {

    public PkDetailShareListener(Activity activity, SendPKMsg message) {
        super(activity, message, "share_pk");
    }
}
