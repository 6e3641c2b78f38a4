/*
 * Extends AppServerTask instead of AppServerRequest, so it passes no constructor arguments: its
 * URL, checksum flag and query map come from overrides that the task runner calls.
 * processQueryParams turns QueryParams into a map of token data, a timestamp and the size. Each
 * ResultItem of the answer becomes a local Message through createMessage, which forwards its
 * fields to createIncomingMessage and fills in empty strings for the values the server does not
 * send.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * Downloads up to size new chat, friend-request and notification messages for the user. Run
 * through AppServerTaskManager; receipt is confirmed with ConfirmMessageReceivedTask.
 */
public class ReceiveMessageTask extends AppServerTask<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> {

    /**
     * Always reports true, so each request built from this task is marked as needing a checksum.
     */
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.RECEIVE_MESSAGE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Token data goes in first, then the timestamp, then size. The timestamp is taken when
        // this method runs, not when QueryParams was filled. size is turned into text with
        // String.valueOf, so an unset size is sent as "0".
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("size", String.valueOf(queryParams.size))
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        /**
         * A primitive int, so it is 0 unless the caller sets it.
         */
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        /**
         * One message as the server delivers it; time is in seconds.
         */
        public static class ResultItem {
            public String id;
            public String type;
            public String mid;
            public String mtype;
            public String gid;
            public String gtype;
            public String nickname;
            public String path;
            /**
             * Kept as a long here and stored on Message as its decimal text, so 1500000000 becomes
             * "1500000000".
             */
            public long time;
            public String message;
            /**
             * "1" when the message counts as unread.
             */
            public String unread;
            public String bid;
            public String prompt;
            /**
             * An int in the response, but Message keeps it as text through String.valueOf, so 2
             * becomes "2".
             */
            public int handle;
            public String status;

            public Message createMessage() {
                // The argument order matters. The empty strings fill extraStatus, extraLocalUri,
                // localStatus and localType. id goes to msgId and mid to senderId, status becomes
                // addFriendsMsgStatus, and unread becomes unreadNeedCount.
                return createIncomingMessage(type, mid, mtype, gid, gtype, "", nickname, "", "",
                        time, message, id, path, status, unread, bid, prompt, handle, "");
            }
        }
    }

    /**
     * Builds an unread message received from senderId (of senderType) in the given group. Empty
     * strings stand for values the message does not have.
     */
    public static Message createIncomingMessage(String msgType, String senderId, String senderType,
                                                String groupId, String groupType, String extraStatus,
                                                String senderNickname, String extraLocalUri,
                                                String localStatus, long sendTime, String msgBody,
                                                String msgId, String senderAvatarPath,
                                                String addFriendsMsgStatus, String unreadNeedCount,
                                                String businessId, String promptStatus,
                                                int handleStatus, String localType) {
        // Each call returns a new Message, and every field is copied straight from an argument
        // except the three below.
        Message message = new Message();
        message.msgId = msgId;
        message.msgType = msgType;
        message.msgBody = msgBody;
        // The send time becomes text, so a sendTime of 1700000000 is stored as "1700000000".
        message.msgSendTime = String.valueOf(sendTime);
        // msgSource is fixed to "2" and msgReadStatus to "1" for every message built here,
        // whatever the arguments are.
        message.msgSource = "2";
        message.msgReadStatus = "1";
        message.msgExtraStatus = extraStatus;
        message.msgExtraLocalUri = extraLocalUri;
        message.msgLocalStatus = localStatus;
        message.msgLocalType = localType;
        message.senderId = senderId;
        message.senderType = senderType;
        message.senderNickname = senderNickname;
        message.senderAvatarPath = senderAvatarPath;
        message.groupId = groupId;
        message.groupType = groupType;
        message.unreadNeedCount = unreadNeedCount;
        message.addFriendsMsgStatus = addFriendsMsgStatus;
        message.notifyMsgBusinessId = businessId;
        message.notifyPromptStatus = promptStatus;
        // The int handle status is stored as text, for example 0 becomes "0".
        message.notifyHandleStatus = String.valueOf(handleStatus);
        return message;
    }
}
