package cn.obnotra.iov.app.discovery.activity.model;

/**
 * Top row of the activity intro: cover and summary; topViewType 4 is the custom activity cover.
 */
public class IntroTopEntity {
    public int topViewType;
    public String coverUrl;
    public String activityName;
    public String activityTime;
    public String activityOrganizer;
    public String activityAddr;
    public int activityType;
    public int activityState;
    public int applyLimit;
    public int applyCount;
    public int applyended;
}
