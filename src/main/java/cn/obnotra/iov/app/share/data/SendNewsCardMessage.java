/*
 * Wraps a news item for the share panel: the base fields hold title, summary and page for the
 * outside channels, while a chat receives the card object serialized as JSON. Topic quotes point
 * at the kind "news".
 */
package cn.obnotra.iov.app.share.data;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * A news card (its title, summary and page); in a chat it is sent as the card itself.
 */
public class SendNewsCardMessage extends BaseSendMessage {

    private final MessageBody.NewsCard mNewsCard;

    public SendNewsCardMessage(String title, String summary, String url, MessageBody.NewsCard newsCard) {
        super(title, summary, url, null, ShareUtils.ShareType.NEWS);
        mNewsCard = newsCard;
        mQuoteKind = "news";
        // The picture is the first entry's img; with a null card or an empty cnt list it stays
        // null.
        if (newsCard != null && newsCard.cnt != null && !newsCard.cnt.isEmpty()) {
            mPicUrl = newsCard.cnt.get(0).img;
        }
    }

    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        if (mNewsCard == null) {
            return super.shareByMessage(context, groupId, groupType);
        }
        AppHelper appHelper = AppHelper.getInstance();
        // A text message with the title is built for its addressing, then its type and body are
        // swapped for the news card type and the card's JSON.
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), groupId, groupType).createTextMessage(mTitle);
        message.msgType = OutgoingMessageFactory.MSG_TYPE_NEWS_CARD;
        message.msgBody = MyJsonUtils.beanToJson(mNewsCard);
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }
}
