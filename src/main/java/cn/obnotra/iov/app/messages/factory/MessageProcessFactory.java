/*
 * Maps a message type and body to a single line, parsing through MessageBody so an unparsable body
 * falls back instead of throwing. Text shows its txt, instructs their txt, and news cards their
 * first card's title. Voice and image show a fixed resource string.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

/**
 * The one-line text of a chat's last message (home cards, the car's map bubble).
 */
public final class MessageProcessFactory {

    private MessageProcessFactory() {
    }

    public static String getConversationLastMessageStr(String msgType, String msgBody) {
        // Needed because a switch on a null String throws NullPointerException.
        if (msgType == null) {
            return "";
        }
        AppHelper helper = AppHelper.getInstance();
        switch (msgType) {
            case OutgoingMessageFactory.MSG_TYPE_TEXT:
                // Can return null when a JSON body has no txt.
                return MessageBody.parseTextMsgBody(msgBody).txt;
            case OutgoingMessageFactory.MSG_TYPE_VOICE:
                return helper.getString(R.string.msg_last_voice);
            case OutgoingMessageFactory.MSG_TYPE_IMAGE:
                return helper.getString(R.string.msg_last_image);
            case OutgoingMessageFactory.MSG_TYPE_INSTRUCT: {
                MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(msgBody);
                return instruct.txt == null ? "" : instruct.txt;
            }
            case OutgoingMessageFactory.MSG_TYPE_NEWS_CARD: {
                MessageBody.NewsCard card = MessageBody.parseNewsCardBody(msgBody);
                // Uses the first card's title, or a generic label when the list is missing, empty
                // or starts with null.
                if (card.cnt != null && !card.cnt.isEmpty() && card.cnt.get(0) != null) {
                    return card.cnt.get(0).title;
                }
                return helper.getString(R.string.msg_last_news_card);
            }
            default:
                // Other types, including the local divider "100", show nothing.
                return "";
        }
    }
}
