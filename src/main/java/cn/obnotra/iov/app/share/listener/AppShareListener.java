package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.AppShareMsg;

/**
 * Share channels of the app (recommend it).
 */
public class AppShareListener extends BaseShareListener {

    public AppShareListener(Activity activity, AppShareMsg message) {
        super(activity, message, "share_app");
    }
}
