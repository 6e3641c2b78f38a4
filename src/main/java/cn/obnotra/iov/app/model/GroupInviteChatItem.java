package cn.obnotra.iov.app.model;

/**
 * A recent chat offered for a group invitation: memberId is the chat's other member and
 * contactStatus "1" when that member is already in the group, "0" otherwise.
 */
public class GroupInviteChatItem extends GroupChatItem {
    public String memberId;
    public String contactStatus = "0";
}
