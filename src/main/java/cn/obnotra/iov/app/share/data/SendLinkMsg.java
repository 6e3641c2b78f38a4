package cn.obnotra.iov.app.share.data;

import cn.obnotra.iov.app.share.util.ShareUtils;

/**
 * A web page by its title and address.
 */
public class SendLinkMsg extends BaseSendMessage {

    public SendLinkMsg(String title, String url, ShareUtils.ShareType type) {
        super(title, title, url, null, type);
    }
}
