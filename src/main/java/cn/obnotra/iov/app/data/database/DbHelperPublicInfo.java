/*
 * Holds the user's followed merchants in merchant_info and followed public accounts in
 * public_info. Both tables are keyed by merchant_id, with follow_status "1" meaning followed.
 * savePublicListFollowed replaces the whole followed set in one transaction: it clears the flag on
 * every row, then upserts each given row with the flag set. getPublicListFollowed reads the
 * followed rows back, merchants first, optionally filtered by a keyword. The other methods read,
 * update or delete single public_info rows by merchant_id.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public final class DbHelperPublicInfo {

    @Nullable
    public static PublicInfo getPublicInfo(String myUserId, String publicId) {
        // publicId is matched against the merchant_id column.
        return DbUtils.queryTableContent(myUserId, PublicInfo.class, "public_info", "merchant_id=?",
                new String[]{publicId});
    }

    /**
     * The builder starts from the caller's values and adds data_load_status "1", so every update
     * through this method also sets that column.
     */
    public static boolean updatePublicInfo(String myUserId, @NonNull String publicId, ContentValues data) {
        data = new PublicInfoTable.ContentValuesBuilder(data)
                .dataLoadStatus("1")
                .build();

        SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
        return DbUtils.update(db, "public_info", data,
                "merchant_id=?",
                new String[]{publicId});
    }

    /**
     * A null list returns false before the database is opened. Two empty lists clear every follow
     * flag and still return true.
     */
    public static boolean savePublicListFollowed(String myUserId, ArrayList<ContentValues>
            merchantDataList, ArrayList<ContentValues> publicDataList) {
        boolean isSuccess = false;
        if(merchantDataList == null ||publicDataList == null ){
            return isSuccess;
        }
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();

            // The reset runs before the upserts, so anything missing from the new list ends
            // unfollowed. For example, followed {A,B} and a list of {B,C} leaves A at "0" and B
            // and C at "1".
            ContentValues dataMerchant = new MerchantInfoTable.ContentValuesBuilder()
                    .followStatus("0")
                    .build();

            //将本地所有关注的商家优惠券全部取消关注
            db.update("merchant_info", dataMerchant,
                    "follow_status=?",
                    new String[]{String.valueOf("1")});

            for (ContentValues dataItem : merchantDataList) {
                if (dataItem != null) {
                    // The key comes from the item itself; null items are skipped.
                    String mId = dataItem.getAsString("merchant_id");
                    dataMerchant = new MerchantInfoTable.ContentValuesBuilder(dataItem)
                            .followStatus("1")
                            .build();
                    isSuccess = !DbUtils.updateOrInsertOneRow(db, "merchant_info",
                            dataMerchant,
                            "merchant_id=?",
                            new String[]{mId}).isFail();
                    if (!isSuccess) {
                        // Returns straight away. The finally block still ends the transaction,
                        // which has not been marked successful.
                        return false;
                    }
                }
            }

            ContentValues dataPublic = new PublicInfoTable.ContentValuesBuilder()
                    .followStatus("0")
                    .build();

            //将本地所有关注的公众号全部取消关注
            db.update("public_info", dataPublic,
                    "follow_status=?",
                    new String[]{String.valueOf("1")});

            // Reset here so an empty merchantDataList, which leaves isSuccess false, does not
            // block the commit.
            isSuccess = true;
            for (ContentValues dataItem : publicDataList) {
                if (dataItem != null) {
                    String publicId = dataItem.getAsString("merchant_id");
                    dataPublic = new PublicInfoTable.ContentValuesBuilder(dataItem)
                            .followStatus("1")
                            .build();
                    isSuccess = !DbUtils.updateOrInsertOneRow(db, "public_info",
                            dataPublic,
                            "merchant_id=?",
                            new String[]{publicId}).isFail();
                    if (!isSuccess) {
                        // Uses break rather than return so control reaches the check below, which
                        // is skipped while isSuccess is false.
                        break;
                    }
                }
            }

            if (isSuccess) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
        return isSuccess;
    }

    @NonNull
    public static ArrayList<PublicListItemData> getPublicListFollowed(String myUserId,String query) {
        ArrayList<PublicListItemData> list = new ArrayList<>();
        // A blank or null query turns filtering off, so every followed row is returned.
        boolean needFilter = MyTextUtils.isNotBlank(query);

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = "select * from merchant_info where follow_status=?;";

            cursor = db.rawQuery(sql, new String[]{"1"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MerchantInfo dataObject = new MerchantInfo();
                    dataObject.restore(cursor);

                    if (needFilter) {
                        if (!dataObject.matchKeyword(query)) {
                            continue;
                        }
                    }

                    // Merchants are tagged 2 and public accounts 1. Merchants always come first
                    // because their query runs first.
                    list.add(new PublicListItemData(2,
                            dataObject));
                }
                // Closed here because the variable is reused for the second query. The finally
                // block closes whichever cursor was assigned last.
                cursor.close();
            }

            sql = "select * from public_info where follow_status=?;";

            String[] publicSelectionArgs =
                    new String[]{"1"};

            cursor = db.rawQuery(sql, publicSelectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PublicInfo dataObject = new PublicInfo();
                    dataObject.restore(cursor);

                    if (needFilter) {
                        if (!dataObject.matchKeyword(query)) {
                            continue;
                        }
                    }

                    list.add(new PublicListItemData(1,
                            dataObject));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return list;
    }

    public static boolean deletePublicInfo(String myUserId, String publicId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // "> -1" means any completed delete returns true, even if no row matched.
            isSuccess = db.delete("public_info", "merchant_id=?;",
                    new String[]{publicId}) > -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
