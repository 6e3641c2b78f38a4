/*
 * Records push message ids in the user's push_message table. getMessage looks a row up by id
 * through DbUtils, and insertMessage stores an id with CONFLICT_IGNORE, so a row that already
 * exists is kept.
 */
package cn.obnotra.iov.app.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import cn.obnotra.iov.app.data.content.PushMessage;
import cn.obnotra.iov.app.data.database.table.PushMessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;

public class DbHelperPushMessage {
    @Nullable
    public static PushMessage getMessage(String uid, String messageId) {
        return DbUtils.queryTableContent(uid, PushMessage.class, "push_message",
                "push_message_id=?",
                new String[]{messageId});
    }

    /**
     * Only push_message_id is set in the row. Exceptions are printed and give false.
     */
    public static boolean insertMessage(String uid, String messageId) {
        boolean isSuccess = false;
        try {

            PushMessageTable.ContentValuesBuilder cv = new PushMessageTable.ContentValuesBuilder();
            cv.pushMessageId(messageId);
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(uid);
            isSuccess = db.insertWithOnConflict("push_message", null, cv.build(),
                    SQLiteDatabase.CONFLICT_IGNORE) != -1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
