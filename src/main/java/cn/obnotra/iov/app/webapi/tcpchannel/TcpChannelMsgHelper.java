/*
 * Builds and parses the JSON bodies carried by TcpChannelSocket messages. Outgoing messages are
 * maps of an optional msg_sn, a millisecond timestamp "t" and an optional "content" map,
 * serialized with MyJsonUtils and sent under a numeric message id. Login and close take a fresh
 * number from a shared counter. Replies reuse the sn of the received message, and heartbeats send
 * none. The parse helpers read the content object's error code, type or whole body, returning a
 * fallback instead of throwing on bad JSON.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.peldeno.android.tcpchannel.TcpChannelSocket;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class TcpChannelMsgHelper {
    public static final String BODY_KEY_CONTENT = "content";
    public static final String BODY_KEY_CONTENT_CUSTOM_MSG_TYPE = "type";

    private static final String BODY_KEY_ERROR_CODE = "error";
    private static final String BODY_KEY_MSG_SN = "msg_sn";
    private static final String BODY_KEY_DATA_TIME = "t";

    /**
     * isSuccessContent treats content.error equal to 0 as success; any other value, or a missing
     * field, counts as failure.
     */
    public static final int MSG_ERROR_CODE_SUCCESS = 0;
    /**
     * Login, heartbeat and close are sent with 91 ids and answered with 92 ids; custom messages go
     * the other way, arriving as 910105 and being answered with 920105.
     */
    public static final int MSG_ID_LOGIN_SEND = 910101;
    public static final int MSG_ID_LOGIN_RECEIVE = 920101;
    public static final int MSG_ID_HEARTBEAT_SEND = 910001;
    public static final int MSG_ID_HEARTBEAT_RECEIVE = 920001;
    public static final int MSG_ID_CUSTOM_MSG_RECEIVE = 910105;
    public static final int MSG_ID_CUSTOM_MSG_SEND = 920105;
    public static final int MSG_ID_CLOSE_SEND = 910106;

    /**
     * Shared by all channels; it starts at 0, so the first login or close sent carries msg_sn 1.
     */
    private static volatile long sMsgSn = 0;

    public static void sendLogin(TcpChannelSocket socket, Map<String, Object> extraContent) {
        sendContentMsg(socket, MSG_ID_LOGIN_SEND, getMsgSn(), extraContent);
    }

    public static void sendClose(TcpChannelSocket socket, Map<String, Object> extraContent) {
        sendContentMsg(socket, MSG_ID_CLOSE_SEND, getMsgSn(), extraContent);
    }

    public static void replyCustomMsg(TcpChannelSocket socket, String receivedContentBody,
                                      Map<String, Object> extraContent) {
        sendContentMsg(socket, MSG_ID_CUSTOM_MSG_SEND, parseMsgSn(receivedContentBody),
                extraContent);
    }

    public static void sendHeartBeat(TcpChannelSocket socket, Map<String, Object> extraContent) {
        // Heartbeats carry no msg_sn, so they do not consume a sequence number.
        sendContentMsg(socket, MSG_ID_HEARTBEAT_SEND, null, extraContent);
    }

    private static void sendContentMsg(TcpChannelSocket socket, int msgId, Long sn, Map<String,
            Object> extraContent) {
        try {
            // Example body for the third numbered message: {"msg_sn":3,"t":<current
            // millis>,"content":{...}}, where content is omitted when extraContent is null.
            Map<String, Object> body = new HashMap<>();
            if (sn != null) {
                body.put(BODY_KEY_MSG_SN, sn);
            }
            body.put(BODY_KEY_DATA_TIME, System.currentTimeMillis());
            if (extraContent != null) {
                body.put(BODY_KEY_CONTENT, extraContent);
            }
            sendMsg(socket, msgId, body.isEmpty() ? "" : MyJsonUtils.beanToJson(body));
        } catch (Throwable e) {
            // Throwable is caught, so a serialization or send failure only prints a stack trace
            // and the message is dropped without telling the caller.
            e.printStackTrace();
        }
    }

    private static void sendMsg(TcpChannelSocket socket, int msgId, String body) {
        // A null socket, for example before a connection exists, makes the send a silent no-op.
        if (socket != null) {
            socket.sendJson(msgId, body);
        }
    }

    public static boolean isSuccessContent(String contentBody) {
        boolean result = false;
        if (contentBody != null) {
            try {
                JSONObject object = new JSONObject(contentBody);
                JSONObject content = object.optJSONObject(BODY_KEY_CONTENT);
                if (content != null) {
                    // optInt defaults to -1, so {"content":{}} gives false while
                    // {"content":{"error":0}} gives true.
                    result = content.optInt(BODY_KEY_ERROR_CODE, -1) == MSG_ERROR_CODE_SUCCESS;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static long parseMsgSn(String contentBody) {
        // The result stays -1 when msg_sn is missing or the body is not JSON, and a reply is then
        // sent with msg_sn -1.
        long msgSn = -1;
        try {
            JSONObject object = new JSONObject(contentBody);
            msgSn = object.getLong(BODY_KEY_MSG_SN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgSn;
    }

    /**
     * Synchronized so concurrent callers each get a distinct, increasing number.
     */
    private static synchronized long getMsgSn() {
        sMsgSn += 1;
        return sMsgSn;
    }

    public static String parseCustomMsgType(String contentBody) {
        // On any failure the result stays the empty string rather than null.
        String type = "";
        try {
            JSONObject object = new JSONObject(contentBody);
            JSONObject content = object.getJSONObject(BODY_KEY_CONTENT);
            type = content.getString(BODY_KEY_CONTENT_CUSTOM_MSG_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    public static JSONObject parseCustomMsgContent(String contentBody) {
        JSONObject result = null;
        try {
            // Returns the content object itself, or null when the body is not JSON or has no
            // content object.
            JSONObject object = new JSONObject(contentBody);
            result = object.getJSONObject(BODY_KEY_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static <T> T parseCustomMsgContent(String contentBody, Class<T> cls) {
        T result = null;
        try {
            JSONObject object = new JSONObject(contentBody);
            // optString gives the content object's JSON text, or "" when the key is missing, in
            // which case the result stays null.
            String contentJson = object.optString(BODY_KEY_CONTENT);
            if (!TextUtils.isEmpty(contentJson)) {
                Gson gson = new Gson();
                result = gson.fromJson(contentJson, cls);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
