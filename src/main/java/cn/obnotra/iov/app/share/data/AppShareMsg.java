package cn.obnotra.iov.app.share.data;

import cn.obnotra.iov.app.share.util.ShareUtils;

/**
 * The app itself: its name, a line about it and its download address.
 */
public class AppShareMsg extends BaseSendMessage {

    public AppShareMsg(String title, String content, String downloadUrl) {
        super(title, content, downloadUrl, null, ShareUtils.ShareType.APP);
    }
}
