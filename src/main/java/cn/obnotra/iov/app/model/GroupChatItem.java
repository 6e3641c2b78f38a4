package cn.obnotra.iov.app.model;

import cn.obnotra.iov.app.util.ListSortUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A recent chat offered in a picker: the chat's group id and type ("1" with a friend, "6" a
 * circle), shown name and avatar, last update time (ms) and, for a 1:1 chat, the other member.
 */
public class GroupChatItem implements Serializable {
    public String groupId;
    public String groupType;
    public String name;
    public String avatarPath;
    public long lastUpdateTime;
    public String mPairId;

    /** Newest first. */
    public static class LastUpdateTimeDescComparator implements Comparator<GroupChatItem> {
        @Override
        public int compare(GroupChatItem a, GroupChatItem b) {
            return Long.compare(b.lastUpdateTime, a.lastUpdateTime);
        }
    }

    /** 1:1 chats before circles. */
    public static class GroupTypeSegmentor implements ListSortUtils.Segmentor<GroupChatItem> {
        @Override
        public int getSegment(GroupChatItem item) {
            return "1".equals(item.groupType) ? 0 : 1;
        }
    }
}
