package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.BaseSendMessage;

/**
 * Share channels of a web page (news card or link).
 */
public class WebViewShareListener extends BaseShareListener {

    public WebViewShareListener(Activity activity, BaseSendMessage message) {
        super(activity, message, "share_web");
    }
}
