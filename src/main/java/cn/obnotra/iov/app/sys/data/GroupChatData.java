package cn.obnotra.iov.app.sys.data;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import java.util.Collections;
import java.util.HashSet;

/** The chats on the home list (table group_chat): last message and unread counters per group. */
public final class GroupChatData {

    public GroupChatData(Context context) {
    }

    public GroupChat getGroupChat(String myUserId, String groupId) {
        return DbHelperGroupChat.getGroupChat(myUserId, groupId);
    }

    /**
     * Makes message the last one of its chat and counts it as unread when it came from someone
     * else and counts; the number badge is left out for groups whose reminder is off ("0").
     * With notify, posts GroupChatAddEvent or GroupChatUpdateEvent.
     */
    public SaveResult saveGroupChatByReceivedMessage(String myUserId, Message message, boolean notify) {
        GroupChat old = getGroupChat(myUserId, message.groupId);
        int total = old == null ? 0 : old.totalUnreadCount;
        int remind = old == null ? 0 : old.remindUnreadCount;
        if (!message.isOutgoingMsg() && message.unreadNeedCount()) {
            total++;
            GroupInfo info = DbHelperGroup.getGroupInfo(myUserId, message.groupId);
            if (!"0".equals(info.messageRemind)) {
                remind++;
            }
        }
        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder()
                .groupId(message.groupId)
                .groupType(message.groupType)
                .lastMsgId(message.msgId)
                .lastUpdateTime(System.currentTimeMillis())
                .totalUnreadCount(total)
                .remindUnreadCount(remind);
        boolean pairChat = !"6".equals(message.groupType);
        if (pairChat && (old == null || old.pairMemberId == null || old.pairMemberId.isEmpty())
                && !message.isOutgoingMsg() && message.groupType != null && message.groupType.equals(message.senderType)
                && message.senderId != null && !message.senderId.equals(myUserId)) {
            builder.pairMemberId(message.senderId);
        }
        SaveResult result = DbHelperGroupChat.saveGroupChat(myUserId, message.groupId, builder.build());
        if (notify) {
            postEvent(result, message.groupId);
        }
        return result;
    }

    /** Sets the type and the other member of an existing chat from the group's details. */
    public boolean updateGroupChatByGroupInfoAndMembers(String myUserId, GetGroupInfoAndMemberTask.ResJO.Result group,
                                                        boolean notify) {
        if (group == null || getGroupChat(myUserId, group.gid) == null) {
            return false;
        }
        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder().groupType(group.gtype);
        if (group.members != null && !"6".equals(group.gtype)) {
            for (GetGroupInfoAndMemberTask.ResJO.Member member : group.members) {
                if (member != null && group.gtype.equals(member.mtype) && member.mid != null && !member.mid.equals(myUserId)) {
                    builder.pairMemberId(member.mid);
                    break;
                }
            }
        }
        ContentValues values = builder.build();
        boolean ok = DbHelperGroupChat.updateGroupChat(myUserId, group.gid, values);
        if (ok && notify) {
            EventBusManager.global().post(new GroupChatUpdateEvent(new HashSet<>(Collections.singleton(group.gid))));
        }
        return ok;
    }

    private static void postEvent(SaveResult result, String groupId) {
        HashSet<String> ids = new HashSet<>(Collections.singleton(groupId));
        if (result.isAdd()) {
            EventBusManager.global().post(new GroupChatAddEvent(ids));
        } else if (result.isUpdate()) {
            EventBusManager.global().post(new GroupChatUpdateEvent(ids));
        }
    }
}
