package cn.obnotra.iov.app.sys.data;

/** "Within 1500 m" prompt of the command channel, shown to the two users it concerns. */
public class CarNearPromptForLarge extends CommonTextPrompt {

    private String subscriber;
    private String subscribed;

    public String getSubscriber() {
        return subscriber;
    }

    public String getSubscribed() {
        return subscribed;
    }
}
