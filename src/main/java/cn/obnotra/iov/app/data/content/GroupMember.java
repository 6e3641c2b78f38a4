package cn.obnotra.iov.app.data.content;

/** One member of a group (table group_member); member_type as the group types ("1" user, "2" car, ...). */
public class GroupMember extends TableContent {

    @Column("group_id") public String groupId;
    @Column("member_id") public String memberId;
    @Column("member_type") public String memberType;

    @Override
    public String getTableName() {
        return "group_member";
    }
}
