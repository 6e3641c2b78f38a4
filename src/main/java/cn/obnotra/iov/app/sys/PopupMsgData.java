package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.DbHelperPopupMsg;

import java.util.ArrayList;

/**
 * Stored popup cards, and the tag of the screen that is showing them (so only one screen opens
 * the popup window at a time).
 */
public final class PopupMsgData {

    private static PopupMsgData sInstance;

    private String mPopupTag;

    public static synchronized PopupMsgData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopupMsgData();
        }
        return sInstance;
    }

    public PopupMsg getMessage(String myUserId, String msgId) {
        return DbHelperPopupMsg.getMessage(myUserId, msgId);
    }

    public ArrayList<PopupMsg> getUnreadMsgList(String myUserId) {
        return DbHelperPopupMsg.getUnreadMsgList(myUserId);
    }

    public boolean hasUnreadPopupMsg(String myUserId) {
        return !getUnreadMsgList(myUserId).isEmpty();
    }

    public synchronized String getPopupTag() {
        return mPopupTag;
    }

    public synchronized void setPopupTag(String tag) {
        mPopupTag = tag;
    }

    public synchronized void clearPopupTag() {
        mPopupTag = null;
    }
}
