package cn.obnotra.iov.app.data.content;

/** A row that can be the other member of a pair chat; getMemberId is its id in group_member. */
public interface GroupMemberContent {
    String getMemberId();
}
