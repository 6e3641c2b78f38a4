package cn.obnotra.iov.app.share.data;

import cn.obnotra.iov.app.share.util.ShareUtils;

/**
 * A KPlay collection (playId, with the play path ppath) as the server offers it for sharing.
 */
public class SendKplayCollectionMessage extends BaseSendMessage {

    public SendKplayCollectionMessage(String title, String picUrl, String playId, String content, String url,
                                      String playPath) {
        super(title, content, url, picUrl, ShareUtils.ShareType.KPLAY);
    }
}
