/*
 * Reads and writes a per-user group_chat table and builds the chat list shown as cards.
 * getGroupChats runs one joined query over group_chat, group_info and message. It sorts each valid
 * row into a card map of the passed CardsData by its group type and collects each pair chat's
 * member id into one of four lists. It then runs one IN query per non-empty list to load those
 * members into the matching id maps. Rows that cannot be placed go to the unknown-type and
 * need-sync id collections instead; the other static methods are single-table reads, saves,
 * updates, deletes and debug row counts for a given user id.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMemberContent;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DbHelperGroupChat {

    /**
     * Log tag used only by printDataStatus.
     */
    private static final String GROUP_CHATS_TAG = "GroupChats";

    /**
     * Built once in the static block. Rows come back newest first by last_update_time, so cards
     * are put into the maps in that order.
     */
    private static final String SQL_QUERY_GROUP_CHATS;
    /**
     * Member lookup templates, each holding one %s that getGroupPairMembers fills with a quoted,
     * comma-separated id list.
     */
    private static final String MEMBER_QUERYSQL_FOR_PERSON;
    private static final String MEMBER_QUERYSQL_FOR_CAR;
    private static final String MEMBER_QUERYSQL_FOR_4S;
    private static final String MEMBER_QUERYSQL_FOR_PUBLIC;

    static {
        // The aliased column lists let one cursor row be restored into GroupChat, GroupInfo and
        // Message separately. The LEFT JOINs keep chats that have no group_info or message row,
        // with null values in those columns.
        String chatCols = TableContent.createQueryColumnsStringWithAlias(GroupChat.class);
        String messageCols = TableContent.createQueryColumnsStringWithAlias(Message.class);
        String groupInfoCols = TableContent.createQueryColumnsStringWithAlias(GroupInfo.class);
        SQL_QUERY_GROUP_CHATS = "SELECT " + chatCols + ", " + groupInfoCols + ", " + messageCols +
            " FROM group_chat" +
            " LEFT JOIN group_info ON group_info.group_id = group_chat.group_id" +
            " LEFT JOIN message ON message.msg_id = group_chat.last_msg_id" +
            " ORDER BY group_chat.last_update_time DESC";

        MEMBER_QUERYSQL_FOR_PERSON = createMemberQuerySql("user_info", "user_id");
        MEMBER_QUERYSQL_FOR_CAR = createMemberQuerySql("car_info", "car_id");
        MEMBER_QUERYSQL_FOR_4S = createMemberQuerySql("merchant_info", "merchant_id");
        // public_info is matched on merchant_id, the same id column name as merchant_info.
        MEMBER_QUERYSQL_FOR_PUBLIC = createMemberQuerySql("public_info", "merchant_id");
    }

    private static String createMemberQuerySql(String table, String idColumn) {
        // For example, createMemberQuerySql("car_info", "car_id") gives "SELECT * FROM car_info
        // WHERE car_id IN (%s)".
        return "SELECT * FROM " + table + " WHERE " + idColumn + " IN (%s)";
    }

    // Joins the values with commas, each one as an escaped SQL string literal
    private static String joinQuoted(Iterable<String> values) {
        // sqlEscapeString wraps each value in single quotes and doubles inner quotes, so ["a",
        // "b'c"] becomes 'a','b''c'. A null element becomes the literal 'null' through
        // String.valueOf, and an empty input gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(value)));
        }
        return sb.toString();
    }

    /**
     * Fills dataObject in place and returns the same object; if no database is opened for the
     * user, it is returned unchanged. The member queries must run after the first pass, because
     * that pass is what fills the four id lists.
     */
    public static CardsData getGroupChats(CardsData dataObject, String myUserId, Set<String> stickPublicIds) {
        SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
        if (db != null) {
            // 先查询个人单聊id，4S单聊id，车聊id，公众号id
            ArrayList<String> pairsidsForPerson = new ArrayList<>();
            ArrayList<String> pairsidsForCar = new ArrayList<>();
            ArrayList<String> pairsidsFor4s = new ArrayList<>();
            ArrayList<String> pairsidsForPublic = new ArrayList<>();
            // A null set is treated as empty, so no public chat goes to the stick map.
            if (stickPublicIds == null) {
                stickPublicIds = new HashSet<>();
            }
            getGroupChatsAndGroupInfosAndLastMsgs(db, dataObject, stickPublicIds, pairsidsForPerson, pairsidsForCar, pairsidsFor4s, pairsidsForPublic);
            // Each call skips its query when its list is empty, so the IN clause never gets an
            // empty list.
            getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_PERSON, pairsidsForPerson, dataObject.idToUser, UserInfo.class);
            getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_CAR, pairsidsForCar, dataObject.idToCar, CarInfo.class);
            getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_4S, pairsidsFor4s, dataObject.idTo4S, MerchantInfo.class);
            getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_PUBLIC, pairsidsForPublic, dataObject.idToPublic, PublicInfo.class);
        }
        return dataObject;
    }

    /**
     * Walks the joined cursor once, dropping rows without a group id or type. Type "6" always gets
     * a card. Types "1", "2", "3" and "8" get one only when a pair member id is present; without
     * one they are listed for sync. Any other type is listed as unknown.
     */
    private static void getGroupChatsAndGroupInfosAndLastMsgs(SQLiteDatabase db, CardsData chatsData, Set<String> stickPublicIds,
                                                              ArrayList<String> pairsidsForPerson,
                                                              ArrayList<String> pairsidsForCar,
                                                              ArrayList<String> pairsidsFor4s,
                                                              ArrayList<String> pairsidsForPublic) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(SQL_QUERY_GROUP_CHATS, null);
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                GroupChat chat = new GroupChat();
                chat.restore(cursor, true);
                String groupId = chat.groupId;
                String groupType = chat.groupType;
                if (groupId == null || groupId.isEmpty() || groupType == null || groupType.isEmpty()) {
                    continue;
                }
                // Stored before the type checks, so unknown-type and need-sync chats still appear
                // in groupIdToGroupChat.
                chatsData.groupIdToGroupChat.put(groupId, chat);
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.restore(cursor, true);

                boolean unknownGroupType = false;
                boolean needSync = false;
                String groupIdFromGroupInfoTable;
                // These stay null in branches that place no card. pairsidsList also stays null for
                // type "6", so that type adds no member id.
                Map<String, GroupChatCard> groupChatCardMap = null;
                GroupChatCard groupChatCard = null;
                ArrayList<String> pairsidsList = null;
                String pairMemberId = chat.pairMemberId;
                switch (groupType) {
                    case "6":
                        groupChatCardMap = chatsData.groupIdToGroupChatCard;
                        groupChatCard = chatsData.createCircleChatCard(groupId);
                        break;
                    case "1":
                        if (pairMemberId == null || pairMemberId.isEmpty()) {
                            needSync = true;
                        } else {
                            pairsidsList = pairsidsForPerson;
                            groupChatCardMap = chatsData.groupIdToGroupChatCard;
                            groupChatCard = chatsData.createPersonToPersonChatCard(groupId);
                        }
                        break;
                    case "2":
                        if (pairMemberId == null || pairMemberId.isEmpty()) {
                            needSync = true;
                        } else {
                            pairsidsList = pairsidsForCar;
                            groupChatCardMap = chatsData.groupIdToCarCard;
                            groupChatCard = chatsData.createCarCard(groupId);
                        }
                        break;
                    case "3":
                        if (pairMemberId == null || pairMemberId.isEmpty()) {
                            needSync = true;
                        } else {
                            pairsidsList = pairsidsFor4s;
                            groupChatCardMap = chatsData.groupIdToGroupChatCard;
                            groupChatCard = chatsData.createPersonTo4SChatCard(groupId);
                        }
                        break;
                    case "8":
                        if (pairMemberId == null || pairMemberId.isEmpty()) {
                            needSync = true;
                        } else {
                            pairsidsList = pairsidsForPublic;
                            // A public chat whose member id is in stickPublicIds goes to the
                            // separate stick map, and that id is also recorded in
                            // publicIdsForStickPublicChat.
                            if (stickPublicIds.contains(pairMemberId)) {
                                groupChatCardMap = chatsData.groupIdToStickPublicChatCard;
                                chatsData.publicIdsForStickPublicChat.add(pairMemberId);
                            } else {
                                groupChatCardMap = chatsData.groupIdToGroupChatCard;
                            }
                            groupChatCard = chatsData.createPersonToPublicChatCard(groupId);
                        }
                        break;
                    default:
                        unknownGroupType = true;
                        break;
                }
                // Both early exits skip the group info, the last message and the unread count for
                // that row.
                if (unknownGroupType) {
                    chatsData.groupIdsForUnknownType.add(groupId);
                    continue;
                }

                if (needSync) {
                    chatsData.groupIdsForNeedSync.add(groupId);
                    continue;
                } else if (pairsidsList != null) {
                    pairsidsList.add(pairMemberId);
                }

                needSync = false;
                // If the joined group_info values carry no group id, the info is left out of
                // idToGroupInfo and the chat is listed for sync. The chat still gets its card
                // below.
                groupIdFromGroupInfoTable = groupInfo.groupId;
                if (groupIdFromGroupInfoTable == null || groupIdFromGroupInfoTable.isEmpty()) {
                    needSync = true;
                }
                if (!needSync) {
                    chatsData.idToGroupInfo.put(groupId, groupInfo);
                }
                if (needSync) {
                    chatsData.groupIdsForNeedSync.add(groupId);
                }

                // Message columns are read only when the chat names a last message. The msgId
                // check drops rows where last_msg_id matched no message row, because the LEFT JOIN
                // then yields null columns. The map is keyed by message id, not group id.
                if (chat.lastMsgId != null && !chat.lastMsgId.isEmpty()) {
                    Message lastMessage = new Message();
                    lastMessage.restore(cursor, true);
                    String lastMsgId = lastMessage.msgId;
                    if (lastMsgId != null && !lastMsgId.isEmpty()) {
                        chatsData.idToLastMessage.put(lastMsgId, lastMessage);
                    }
                }

                // Unread counts are summed only for chats that got a card; for example, carded
                // chats with remind counts 3 and 4 add 7.
                if (groupChatCardMap != null && groupChatCard != null) {
                    groupChatCardMap.put(groupId, groupChatCard);
                    chatsData.cardsTotalUnreadCount += chat.remindUnreadCount;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

    }

    /**
     * Example: memberIds ["u1","u2"] with the user_info template gives "SELECT * FROM user_info
     * WHERE user_id IN ('u1','u2')". newInstance needs an accessible no-arg constructor on T.
     * Because rows are keyed by getMemberId, repeated ids end up as one map entry. An exception
     * stops loading, but members already put stay in the map.
     */
    private static <T extends TableContent & GroupMemberContent> void getGroupPairMembers(SQLiteDatabase db, String querySQL, ArrayList<String> memberIds, Map<String, T> idToMember, Class<T> c) {
        if (memberIds.size() > 0) {
            String memberIdsString = joinQuoted(memberIds);
            String sql = String.format(Locale.US, querySQL, memberIdsString);
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor == null) {
                    return;
                }
                while(cursor.moveToNext()) {
                    T t = c.newInstance();
                    t.restore(cursor);
                    idToMember.put(t.getMemberId(), t);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbUtils.closeCursor(cursor);
            }
        }
    }

    /**
     * The bound ? argument means groupId needs no escaping.
     */
    public static GroupChat getGroupChat(String myUserId, String groupId) {
        return DbUtils.queryTableContent(myUserId, GroupChat.class, "group_chat",
            "group_id=?", new String[]{groupId});
    }

    /**
     * The caller's ContentValues decide which columns are written; DbUtils.updateOrInsertOneRow is
     * given group_id as the row key.
     */
    public static SaveResult saveGroupChat(String myUserId, String groupId, ContentValues contentValues) {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
        return DbUtils.updateOrInsertOneRow(db, "group_chat", contentValues,
            "group_id=?", new String[]{groupId});
    }

    /**
     * Sets both unread counters to zero on every row. update returns a row count of zero or more,
     * so success is true whenever no exception is thrown.
     */
    public static boolean setAllGroupChatRead(String myUserId) {
        boolean success = false;
        ContentValues values = new GroupChatTable.ContentValuesBuilder()
            .remindUnreadCount(0)
            .totalUnreadCount(0)
            .build();
        try {
            int rows = OpenHelperUserData.getWritableDb(myUserId).update("group_chat", values, null, null);
            if (rows >= 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Goes through DbUtils.update with the same group_id key, unlike saveGroupChat, which calls
     * updateOrInsertOneRow.
     */
    public static boolean updateGroupChat(String myUserId, String groupId, ContentValues contentValues) {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
        return DbUtils.update(db, "group_chat", contentValues,
            "group_id=?", new String[]{groupId});
    }

    /**
     * Deletes group_type 2 rows other than the listed ids; a null or empty set deletes every type
     * 2 row. For example, {"g1"} gives "group_type = 2 AND group_id <> 'g1'".
     */
    public static int deletePersonToCarChatsByExcludedGroupIds(String myUserId, Set<String> excludedGroupIds) {
        StringBuilder where = new StringBuilder("group_type = 2");
        if (excludedGroupIds != null && excludedGroupIds.size() > 0) {
            int size = excludedGroupIds.size();
            if (size == 1) {
                where.append(" AND group_id <> " + DatabaseUtils.sqlEscapeString(String.valueOf(excludedGroupIds.iterator().next())));
            } else if (size > 1) {
                where.append(" AND group_id NOT IN (" +
                    joinQuoted(excludedGroupIds) + ")");
            }
        }
        return deleteGroupChat(myUserId, where.toString(), null);
    }

    /**
     * A null or empty set leaves where null, so deleteGroupChat substitutes "1" and every row is
     * deleted. For example, {"1","6"} gives "group_type NOT IN ('1','6')".
     */
    public static int deleteGroupChatsByExcludedGroupTypes(String myUserId, Set<String> excludedGroupTypes) {
        StringBuilder where = null;
        if (excludedGroupTypes != null && excludedGroupTypes.size() > 0) {
            int size = excludedGroupTypes.size();
            if (size == 1) {
                where = new StringBuilder("group_type <> "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(excludedGroupTypes.iterator().next())));
            } else if (size > 1) {
                where = new StringBuilder("group_type NOT IN ("
                    + joinQuoted(excludedGroupTypes) + ")");
            }
        }
        return deleteGroupChat(myUserId, where == null ? null : where.toString(), null);
    }

    public static int deleteGroupChat(String myUserId, String groupId) {
        return deleteGroupChat(myUserId, "group_id=?", new String[]{groupId});
    }

    /**
     * A "1" where clause makes SQLiteDatabase.delete remove all rows and still report how many.
     * The -1 result means an exception was caught.
     */
    private static int deleteGroupChat(String myUserId, String where, String[] args) {
        int affectedRow = -1;
        try {
            affectedRow = OpenHelperUserData.getWritableDb(myUserId).delete("group_chat",
                (where == null || where.isEmpty()) ? "1" : where, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return affectedRow;
    }

    /**
     * A null or empty set passes a null selection to DbUtils.queryTableContents. For example,
     * {"8"} gives "group_type = '8'".
     */
    public static ArrayList<GroupChat> getGroupChatsByGroupType(String myUserId, Set<String> groupTypes) {
        StringBuilder where = null;
        if (groupTypes != null && groupTypes.size() > 0) {
            int size = groupTypes.size();
            if (size == 1) {
                where = new StringBuilder("group_type = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(groupTypes.iterator().next())));
            } else if (size > 1) {
                where = new StringBuilder("group_type IN ("
                    + joinQuoted(groupTypes) + ")");
            }
        }
        return DbUtils.queryTableContents(myUserId, GroupChat.class, "group_chat", where == null ? null : where.toString(), null);
    }

    public static void printDataStatus(String myUserId) {
        // Debug logging only. The first exception, such as one from a missing table, stops the
        // remaining counts from being logged.
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            Log.d(GROUP_CHATS_TAG, "group_chat count:" + getCount(db, "group_chat"));
            Log.d(GROUP_CHATS_TAG, "group_info count:" + getCount(db, "group_info"));
            Log.d(GROUP_CHATS_TAG, "message count:" + getCount(db, "message"));
            Log.d(GROUP_CHATS_TAG, "group_member count:" + getCount(db, "group_member"));
            Log.d(GROUP_CHATS_TAG, "user_info count:" + getCount(db, "user_info"));
            Log.d(GROUP_CHATS_TAG, "car_info count:" + getCount(db, "car_info"));
            Log.d(GROUP_CHATS_TAG, "merchant_info count:" + getCount(db, "merchant_info"));
            Log.d(GROUP_CHATS_TAG, "public_info count:" + getCount(db, "public_info"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getCount(SQLiteDatabase db, String table) {
        // The table name is concatenated, not bound, and is always one of the fixed names passed
        // by printDataStatus.
        String sql = "SELECT count(*) FROM " + table;
        return DatabaseUtils.longForQuery(db, sql, null);
    }
}
