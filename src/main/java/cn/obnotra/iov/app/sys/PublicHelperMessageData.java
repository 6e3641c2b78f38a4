/*
 * Lazily created singleton that forwards public-account helper message lookups to
 * DbHelperPublicHelperMessage; the Context argument is unused.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;

import java.util.Map;

/** Read access to the public-account helper's messages. */
public final class PublicHelperMessageData {

    private static PublicHelperMessageData sInstance;

    public static synchronized PublicHelperMessageData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublicHelperMessageData();
        }
        return sInstance;
    }

    public Message getMessage(String myUserId, String msgId) {
        return DbHelperPublicHelperMessage.getMessage(myUserId, msgId);
    }

    /**
     * Forwards to getPicMessageList; the keys and contents of the returned map are defined by that
     * helper.
     */
    public Map<String, Object> getImageMessageList(String myUserId, String groupId, String msgId) {
        return DbHelperPublicHelperMessage.getPicMessageList(myUserId, groupId, msgId);
    }
}
