/*
 * Handles two contact sources. getContactPhone reads names and numbers from the Android contacts
 * provider and keeps numbers that, after MyRegExUtils.filterUnNumber, are 11 to 17 characters long
 * with '1' as the first of the last eleven characters. The other methods read, insert and delete
 * rows of the server_contact table in the per-user database. Inserts and deletes run row by row
 * without a transaction, so rows handled before a failure stay changed.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.data.database.table.ServerContactTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class DbHelperServerContact {

    /**
     * These indexes must follow the column order of PHONES_PROJECTION: name first, number second.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;

    // 联系人显示名称和号码
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds
            .Phone.NUMBER};

    /**
     * Rows missing a name or a number are skipped. A failure is printed and returns whatever was
     * collected up to that point.
     */
    public static ArrayList<ServerContactData> getContactPhone(Context context) {
        ArrayList<ServerContactData> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PHONES_PROJECTION, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String phoneNum = cursor.getString(PHONES_NUMBER_INDEX);
                    String contactName = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    if (MyTextUtils.isEmpty(phoneNum) || MyTextUtils.isEmpty(contactName)) {
                        continue;
                    }
                    phoneNum = MyRegExUtils.filterUnNumber(phoneNum);
                    // Filtered numbers shorter than 11 or longer than 17 characters are dropped
                    // before the substring below, so length - 11 is never negative.
                    if (phoneNum.length() > 17 || phoneNum.length() < 11) {
                        continue;
                    }

                    // Takes the first character of the last eleven. For a 13-character number this
                    // is index 2, so a two-character prefix is allowed before it.
                    String ch = phoneNum.substring(phoneNum.length() - 11, phoneNum.length() - 10);
                    if ("1".equals(ch)) {
                        list.add(new ServerContactData(phoneNum, contactName));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return list;
    }


    /**
     * 从数据中获取所有联系人
     */
    public static List<ServerContactData> getServerContactData(String myUserId) {
        // Opens the writable handle even though it only reads.
        List<ServerContactData> contactList;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Columns are read by position (phone at 0, name at 1), so this depends on the column
            // order of server_contact.
            cursor = db.rawQuery("select * from server_contact", null);
            // On an empty table, moveToFirst leaves the cursor after the last row and the loop
            // does not run. An exception gives an empty list and is not printed.
            cursor.moveToFirst();
            contactList = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                ServerContactData serverContactData = new ServerContactData();

                serverContactData.phone = cursor.getString(0);
                serverContactData.name = cursor.getString(1);

                contactList.add(serverContactData);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            contactList = new ArrayList<>();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return contactList;
    }


    private static ContentValues getContentValues(ServerContactData data) {
        return new ServerContactTable.ContentValuesBuilder()
                .putContactPhone(data.phone)
                .putContactName(data.name)
                .build();
    }

    /**
     * 插入服务器中所有联系人数据
     *
     * @param serverContactDatas 需要插入的联系人
     * @return 是否插入成功
     */
    public static boolean insertServerContact(String myUserId,
                                              List<ServerContactData> serverContactDatas) {
        // A null or empty list counts as success because there is nothing to write.
        if ((serverContactDatas == null) || (serverContactDatas.size() < 1)) {
            return true;
        }
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            for (ServerContactData contact : serverContactDatas) {
                if (contact == null) {
                    continue;
                }
                // The row id returned by insert is ignored, so a failed insert of a single row
                // does not change the result. Only an exception makes the method return false.
                db.insert("server_contact", null, getContentValues
                        (contact));
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 清空表中的所有数据
     */
    public static boolean deleteAll(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Removes every row of server_contact. The deleted count is not checked.
            db.delete("server_contact", null, null);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除联系人
     *
     * @param serverContactDatas 需要删除的联系人手机号
     * @return 是否删除成敗
     */
    public static boolean deleteServerContact(String myUserId,
                                              List<ServerContactData> serverContactDatas) {
        if ((serverContactDatas == null) || (serverContactDatas.size() < 1)) {
            return true;
        }
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            for (ServerContactData contact : serverContactDatas) {
                if (contact == null) {
                    continue;
                }
                // Removes every row whose contact_phone equals the contact's phone exactly. The
                // contact's name plays no part.
                db.delete("server_contact", "contact_phone = ? ", new String[]{contact.phone});
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
