package cn.obnotra.iov.app.sys.eventbus.events;

/** The user applied for (actType 0) or changed the application of an activity. */
public class ApplyActivityEvent {

    private final long activityId;
    private final int actType;

    public ApplyActivityEvent(long activityId, int actType) {
        this.activityId = activityId;
        this.actType = actType;
    }

    public long getActivityId() {
        return activityId;
    }

    public int getActType() {
        return actType;
    }
}
