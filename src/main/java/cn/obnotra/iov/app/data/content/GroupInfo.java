/*
 * Maps one group_info row onto fields through TableContent's Column reflection and adds a builder
 * whose setters each put one column into ContentValues. isEmptyContent is narrowed to a missing
 * group id, so a restored row with an empty id still counts as empty.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.BaseContentValuesBuilder;

/** One group (table group_info). Types: "1" person, "2" car, "3" 4S, "6" circle, "8" public account. */
public class GroupInfo extends TableContent {

    @Column("group_id") public String groupId;
    @Column("owner_id") public String ownerId;
    @Column("group_type") public String groupType;
    @Column("group_name") public String groupName;
    @Column("group_head") public String groupHead;
    @Column("message_remind") public String messageRemind;
    @Column("circle_focus") public String circleFocus;

    @Override
    public String getTableName() {
        return "group_info";
    }

    /**
     * Only the string "1" means focused; null or any other value means not focused.
     */
    public boolean isGroupFocus() {
        return "1".equals(circleFocus);
    }

    @Override
    public boolean isEmptyContent() {
        // Overrides the base rule of a negative _id. Emptiness goes by the group id alone, even
        // after a row was restored.
        return groupId == null || groupId.isEmpty();
    }

    /**
     * The column names in the setters repeat the Column values of the fields, so the two must
     * change together.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder groupId(Object v) {
            return put("group_id", v);
        }

        public ContentValuesBuilder ownerId(Object v) {
            return put("owner_id", v);
        }

        public ContentValuesBuilder groupType(Object v) {
            return put("group_type", v);
        }

        public ContentValuesBuilder groupName(Object v) {
            return put("group_name", v);
        }

        public ContentValuesBuilder groupHead(Object v) {
            return put("group_head", v);
        }

        public ContentValuesBuilder messageRemind(Object v) {
            return put("message_remind", v);
        }

        public ContentValuesBuilder circleFocus(Object v) {
            return put("circle_focus", v);
        }
    }
}
