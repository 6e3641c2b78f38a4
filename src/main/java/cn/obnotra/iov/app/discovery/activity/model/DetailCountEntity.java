package cn.obnotra.iov.app.discovery.activity.model;

/**
 * Counters row of the activity detail: views, thumb-ups (and mine), comments.
 */
public class DetailCountEntity {
    public long activityId;
    public int scanNumber;
    public int thumbUpNumber;
    public int thumbUpStatus;
    public int commentNumber;
}
