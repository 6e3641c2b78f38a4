/*
 * Reads and writes group data in a per-user SQLite database obtained from OpenHelperUserData:
 * group rows in group_info, their members in group_member, and the car, user, merchant and public
 * rows that members point to. Every query opens the database for the given myUserId and turns each
 * cursor row into a model object with restore. Each read returns an empty list or a blank object
 * when there is no match or an exception, and closes its cursor in a finally block.
 * saveGroupInfoAndMember is the main write path: it stores a server result for one group and its
 * member detail rows inside a single transaction.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import com.cylemex.android.imageloader.AppImageUriHelper;

import java.util.ArrayList;

/**
 * Static-only helper; every method takes myUserId first because that value selects which user's
 * database file is opened.
 */
public final class DbHelperGroup {
    
    /**
     * Returns every group_info row in table order; a failure part-way keeps the rows already read,
     * because the list is built before the exception is caught.
     */
    public static ArrayList<GroupInfo> getAllGroupInfo(String myUserId) {
        ArrayList<GroupInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("SELECT * FROM group_info;", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final GroupInfo object = new GroupInfo();
                    object.restore(cursor);
                    dataObject.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Filters on group_type "6", the same value saveGroupInfoAndMember treats as a circle when it
     * builds the circle avatar.
     */
    public static ArrayList<GroupInfo> getAllCircleInfo(String myUserId) {
        return DbUtils.queryTableContents(myUserId, GroupInfo.class, "group_info",
                "group_type=?", new String[] {
                "6"});
    }

    /**
     * Uses a subquery rather than a join, so a group is returned once even if the member appears
     * in it more than once.
     */
    public static ArrayList<GroupInfo> getGroupInfoByTypeAndMember(String myUserId,
                                                                   String groupType,
                                                                   String memberType,
                                                                   String memberId) {
        ArrayList<GroupInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {

            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // The bind order must match the placeholders: memberType and memberId feed the
            // subquery, and groupType comes last for the outer filter.
            cursor = db.rawQuery("SELECT * FROM group_info WHERE group_id " +
                    "IN (SELECT group_id FROM group_member WHERE member_type=? AND member_id=?) " +
                    "AND group_type=?;",
                    new String[] {memberType, memberId, groupType});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final GroupInfo object = new GroupInfo();
                    object.restore(cursor);
                    dataObject.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Never returns null: a blank id, a missing row or an exception all give a fresh, unfilled
     * GroupInfo, so callers must check its fields to tell a real group from an empty one.
     */
    public static GroupInfo getGroupInfo(String myUserId, String groupId) {
        GroupInfo dataObject = new GroupInfo();
        if (MyTextUtils.isBlank(groupId)) {
            return dataObject;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("SELECT * FROM group_info WHERE group_id=?;",
                    new String[] {groupId});
            // Only the first matching row is restored, so if group_id is duplicated the extra rows
            // are ignored.
            if (cursor != null && cursor.moveToNext()) {
                dataObject.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * The two deletes run without a transaction. If the second one throws, the group_info row is
     * already gone while its members remain.
     */
    public static boolean deleteGroupInfoAndGroupMember(String myUserId, String groupId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int row = db.delete("group_info",
                    "group_id=?;", new String[] {groupId});
            // SQLiteDatabase.delete returns the number of rows removed, which is 0 or more, so
            // deleting a group that does not exist still passes this check.
            if (row > -1) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            // isSuccess is reassigned here, so the returned value reflects only this second check.
            // An exception from either delete leaves it false.
            row = db.delete("group_member",
                    "group_id=?;", new String[] {groupId});
            if (row > -1) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns every member row of the group, whatever its member_type, in table order.
     */
    public static ArrayList<GroupMember> getGroupMemberList(String myUserId,
                                                            String groupId) {
        ArrayList<GroupMember> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            final String sql = "SELECT * FROM group_member"
                    + " WHERE group_id=?";
            cursor = db.rawQuery(sql, new String[] {groupId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final GroupMember object = new GroupMember();
                    object.restore(cursor);
                    dataObject.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Matches car_info to group_member on car_id = member_id, limited to type "2" members. For
     * example, owner "u1" with cars c1 and c2, where only c1 is a member of group g, gets [c1].
     */
    public static ArrayList<CarInfo> getMyCarListInGroup(String myUserId,
                                                                 String groupId) {
        ArrayList<CarInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            final String sql = "SELECT info.* FROM car_info"
                    + " AS info INNER JOIN group_member"
                    + " AS member ON info.car_id=member.member_id"
                    + " WHERE info.owner_id=?"
                    + " AND member.group_id=?"
                    + " AND member.member_type=?;";
            cursor = db.rawQuery(sql, new String[] {myUserId,
                    groupId,
                    "2"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final CarInfo object = new CarInfo();
                    object.restore(cursor);
                    dataObject.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * With containMyCar true this returns all type "2" car members of the group. With false it
     * drops cars whose owner_id equals myUserId, which complements getMyCarListInGroup.
     */
    public static ArrayList<CarInfo> getCarListInGroup(final String myUserId,
                                                                final String groupId,
                                                                final boolean containMyCar) {
        ArrayList<CarInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
        SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = "SELECT info.* FROM car_info"
                    + " AS info INNER JOIN group_member"
                    + " AS member ON info.car_id=member.member_id"
                    + " WHERE member.member_type=?"
                    + " AND member.group_id=?";
            String[] selectionArgs;
            // The placeholder order is member_type, group_id and then, only when excluding,
            // owner_id, so selectionArgs must grow together with the SQL text.
            if (containMyCar) {
                sql += ";";
                selectionArgs = new String[] {"2",
                        groupId};
            } else {
                sql += "AND info.owner_id<>?;";
                selectionArgs = new String[] {"2",
                        groupId,
                        myUserId};

            }
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final CarInfo object = new CarInfo();
                    object.restore(cursor);
                    dataObject.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Updates or inserts the group_info row keyed by groupId, reporting success unless DbUtils
     * reports a failure. data is written as given, so a group_id it contains may differ from the
     * groupId key.
     */
    public static boolean saveGroupInfo(String myUserId, String groupId, ContentValues data) {
       return !DbUtils.updateOrInsertOneRow(
               OpenHelperUserData.getWritableDb(myUserId), "group_info", data,
               "group_id=?",
               new String[] {groupId}).isFail();
    }

    /**
     * Builds the row with the GroupMemberTable builder. Because the insert uses CONFLICT_IGNORE, a
     * constraint conflict does not raise an exception; it is judged only by the returned row id.
     */
    public static boolean insertGroupMember(String myUserId, String memberId, String memberType, String groupId) {
        boolean isSuccess = false;
        final ContentValues data = new GroupMemberTable.ContentValuesBuilder()
                .groupId(groupId)
                .memberId(memberId)
                .memberType(memberType)
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            long row = db.insertWithOnConflict("group_member", null, data,
                    SQLiteDatabase.CONFLICT_IGNORE);
            // insertWithOnConflict returns -1 when no row was inserted, which is the only case
            // reported as failure here.
            if (row != -1) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Writes a whole server result in one transaction: the group row, then the member list, then a
     * detail row for each member and, for circles, the avatar record. Any early return below skips
     * setTransactionSuccessful, so the writes made so far are not marked for commit when the
     * transaction is ended.
     */
    public static boolean saveGroupInfoAndMember(String myUserId,
                                                 GetGroupInfoAndMemberTask.ResJO.Result data) {
        // A null result is rejected before the database is opened, so no transaction is started.
        if (data == null) {
            return false;
        }
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            final GetGroupInfoAndMemberTask.ResJO.Result group = data;
            final String groupId = group.gid;
            ContentValues contentValues = group.toContentValues();
            isSuccess = !DbUtils.updateOrInsertOneRow(db, "group_info",
                    contentValues,
                    "group_id=?",
                    new String[] {groupId}).isFail();
            // If the group row fails, nothing else is written and the transaction is not marked
            // successful.
            if (!isSuccess) {
                return false;
            }
            final ArrayList<String> circleAvatarUserIdList = new ArrayList<>();
            // The group type decides whether avatar paths are collected and whether a
            // circle_avatar row is written after the loop.
            final boolean isCircle = "6".equals(group.gtype);
            // A null member list leaves existing group_member rows as they are. A non-null list,
            // even an empty one, replaces them: the delete clears the group first, so members
            // missing from the new list do not linger.
            if (group.members != null) {
                db.delete("group_member",
                        "group_id=?",
                        new String[] {groupId});
                for (GetGroupInfoAndMemberTask.ResJO.Member member : group.members) {
                    // Null entries are skipped silently, without counting as a failure.
                    if (member == null) {
                        continue;
                    }
                    final ContentValues memberCv = member.toMemberContentValues();
                    // The group id comes from the enclosing result, not from the member, so every
                    // inserted row belongs to this group.
                    memberCv.put("group_id", groupId);
                    isSuccess = db.insert("group_member", null, memberCv) != -1;
                    if (!isSuccess) {
                        return false;
                    }
                    // Switching on a null mtype throws NullPointerException, which the catch below
                    // turns into a false result with no commit. An unrecognised type keeps only
                    // its group_member row.
                    switch (member.mtype) {
                        case "1":
                            final String userId = member.mid;
                            if (isCircle) {
                                // Paths are collected in member order, with an empty string
                                // standing in for a missing path, so the list lines up with the
                                // type "1" members and feeds the avatar URI built after the loop.
                                circleAvatarUserIdList.add(member.path == null ? "" :
                                        member.path);
                            }
                            isSuccess = !DbUtils.updateOrInsertOneRow(db,
                                    "user_info",
                                    member.toUserInfoContentValues(),
                                    "user_id=?",
                                    new String[] {userId}).isFail();
                            if (!isSuccess) {
                                return false;
                            }
                            break;
                        case "2":
                            final String carId = member.mid;
                            isSuccess = !DbUtils.updateOrInsertOneRow(db,
                                    "car_info",
                                    member.toCarInfoContentValues(),
                                    "car_id=?",
                                    new String[] {carId}).isFail();
                            if (!isSuccess) {
                                return false;
                            }
                            // Permission rows are written only when rights are present. They are
                            // keyed by the circle and car pair, so the same car can hold different
                            // rights in different groups.
                            if (member.rights != null) {
                                final ContentValues circleCarPermissionValues =
                                        new CircleCarPermissionTable
                                                .ContentValuesBuilder(member.rights.toContentValues())
                                                .circleId(groupId)
                                                .carId(carId)
                                                .build();
                                isSuccess = !DbUtils.updateOrInsertOneRow(db,
                                        "circle_car_permission",
                                        circleCarPermissionValues,
                                        "circle_id=? and "
                                                + "car_id=?",
                                        new String[] {groupId, carId}).isFail();
                                if (!isSuccess) {
                                    return false;
                                }
                            }
                            break;
                        case "3":
                            final String merchantId = member.mid;
                            isSuccess = !DbUtils.updateOrInsertOneRow(db,
                                    "merchant_info",
                                    member.toMerchantInfoContentValues(),
                                    "merchant_id=?",
                                    new String[] {merchantId}).isFail();
                            if (!isSuccess) {
                                return false;
                            }
                            break;
                        case "8":
                            // The public_info row is looked up by its merchant_id column, using
                            // the member's mid as the key.
                            isSuccess = !DbUtils.updateOrInsertOneRow(db,
                                    "public_info",
                                    member.toPublicInfoContentValues(),
                                    "merchant_id=?",
                                    new String[] {member.mid}).isFail();
                            if (!isSuccess) {
                                return false;
                            }
                            break;
                    }
                }
                // Runs only when members were given, because it sits inside the members null
                // check.
                if (isCircle) {
                    final String circleAvatarUrl =
                            AppImageUriHelper.createCircleAvatarUri(groupId,
                                    circleAvatarUserIdList);
                    // imageStatus "uncreated" is stored with the new URI, as a marker recording
                    // the avatar's state alongside it.
                    ContentValues circleAvatarValues = new CircleAvatarTable
                            .ContentValuesBuilder()
                            .groupId(groupId)
                            .customLocalUrl(circleAvatarUrl)
                            .imageStatus("uncreated")
                            .build();
                    // The where clause matches this group's row only when its stored
                    // custom_local_url differs from the new URI. The result is not checked, so
                    // this step never makes the method return false.
                    DbUtils.updateOrInsertOneRow(
                            OpenHelperUserData.getWritableDb(myUserId),
                            "circle_avatar",
                            circleAvatarValues,
                            "group_id=? and "
                                    + "custom_local_url<>?",
                            new String[] {groupId, circleAvatarUrl});
                }
            }
            // Reached only when every required write succeeded. Marking the transaction successful
            // here is what lets the finally block commit it rather than discard it.
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns and exceptions above, so the
            // transaction started earlier is always ended.
            DbUtils.endTransaction(db);
        }
        return isSuccess;
    }

    /**
     * Any null argument returns false without opening the database. Otherwise the result is true
     * when at least one row matches all three of group, member id and member type.
     */
    public static boolean isMemberInGroup(String myUserId, String memberId, String memberType, String groupId){
        boolean result = false;
        if (myUserId == null || memberId ==null || groupId ==null ||memberType == null){
            return result;
        }
        Cursor cursor = null;

        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery(
                        "SELECT * FROM group_member"
                                + " WHERE group_id=?"
                                + " AND member_id =?"
                                + " AND member_type =?;",
                        new String[] {groupId, memberId, memberType});
            if (cursor != null && cursor.moveToNext()) {
               result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * 是否关注群
     * @return 1:已关注群。-1：没关注群或异常。0：未找到该群
     */
    public static int isFocusInGroup(String myUserId, String groupId){
        // -1 doubles as the result for null arguments and for exceptions, so it cannot be told
        // apart from a group that exists but is not followed.
        int result = -1;
        if (myUserId == null || groupId ==null){
            return result;
        }
        Cursor cursor = null;

        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("SELECT * FROM group_info"
                            + " WHERE group_id=? ;",
                    new String[] {groupId});
            // A missing group gives 0, while a found group gives 1 or -1 according to isGroupFocus
            // on the restored row.
            if (cursor != null && cursor.moveToNext()) {
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.restore(cursor);
                result = groupInfo.isGroupFocus() ? 1 : -1;
            }else {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return result;
    }

}
