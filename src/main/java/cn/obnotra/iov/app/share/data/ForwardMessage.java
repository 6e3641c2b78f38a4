/*
 * Forwards an existing chat message into another chat by building a new outgoing message from the
 * stored one; the inherited fields stay null, since the no-argument constructor is used and only
 * the chat channel is overridden.
 */
package cn.obnotra.iov.app.share.data;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * A chat message sent again to another chat: text as text; a picture or voice keeps its uploaded
 * file, so it is not uploaded again.
 */
public class ForwardMessage extends BaseSendMessage {

    private final Message mMessage;

    public ForwardMessage(Message message) {
        mMessage = message;
    }

    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        AppHelper appHelper = AppHelper.getInstance();
        OutgoingMessageFactory factory = new OutgoingMessageFactory(appHelper.getUserId(), groupId, groupType);
        Message message;
        // Text is rebuilt from the parsed body's txt; any other type goes through the image path,
        // whose type and body are then replaced by the original's, reusing its uploaded file
        // reference.
        if (OutgoingMessageFactory.MSG_TYPE_TEXT.equals(mMessage.msgType)) {
            message = factory.createTextMessage(MessageBody.parseTextMsgBody(mMessage.msgBody).txt);
        } else {
            message = factory.createImageMessage(mMessage.msgExtraLocalUri);
            message.msgType = mMessage.msgType;
            message.msgBody = mMessage.msgBody;
            message.msgExtraStatus = "10";
        }
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }
}
