package cn.obnotra.iov.app.discovery.activity.model;

/**
 * Row above the participants: how many go, and whether I may cancel my sign-up.
 */
public class IntroApplyStateEntity {
    public int applyState;
    public int activityState;
    public int participants;
}
