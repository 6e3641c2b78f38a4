/*
 * Holds a circle's team period as a TableContent row, read and written by Column reflection. A
 * typed builder goes with it, whose setters each put one column of the same table into
 * ContentValues.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.BaseContentValuesBuilder;

/** Team period of a circle (table circle_team_info); times in seconds, user_in_team 1 when I take part. */
public class CircleTeamInfo extends TableContent {

    @Column("group_id") public String groupId;
    @Column("team_start_time") public long teamStartTime;
    @Column("team_end_time") public long teamEndTime;
    @Column("user_in_team") public int userInTeam;

    @Override
    public String getTableName() {
        return "circle_team_info";
    }

    /** True while now lies in the team period. */
    public boolean isTeamOngoing() {
        // The millisecond clock is divided by 1000 to match the stored seconds, so 5000 ms gives
        // 5.
        long now = System.currentTimeMillis() / 1000L;
        // The start is inclusive and the end exclusive. With start 100 and end 200, now 100 is
        // ongoing and now 200 is not. A period whose end is not after its start is never ongoing.
        return teamStartTime <= now && now < teamEndTime;
    }

    /**
     * Each setter takes an Object and passes it to put under the column name, so these names have
     * to match the Column values of the fields above.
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

        public ContentValuesBuilder teamStartTime(Object v) {
            return put("team_start_time", v);
        }

        public ContentValuesBuilder teamEndTime(Object v) {
            return put("team_end_time", v);
        }

        public ContentValuesBuilder userInTeam(Object v) {
            return put("user_in_team", v);
        }
    }
}
