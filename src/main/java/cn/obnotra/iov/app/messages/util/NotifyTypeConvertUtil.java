package cn.obnotra.iov.app.messages.util;

import cn.obnotra.iov.app.data.content.Message;

import org.json.JSONObject;

/**
 * Service notifications ("89") about points carry "stype":"score" in their body; they are kept
 * under their own type "score" (the points list).
 */
public final class NotifyTypeConvertUtil {

    public static final String NOTIFY_TYPE_SCORE = "score";

    private NotifyTypeConvertUtil() {
    }

    public static void receiveMessageConvertNotify(Message message) {
        if (message == null || !"89".equals(message.msgType) || message.msgBody == null) {
            return;
        }
        try {
            if (NOTIFY_TYPE_SCORE.equals(new JSONObject(message.msgBody).optString("stype"))) {
                message.msgType = NOTIFY_TYPE_SCORE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
