package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/** "Car nearby" prompt of the command channel: text, the circle, and the two users it concerns. */
public class CarNearPromptForSmall implements Serializable {

    private String txt;
    private String gid;
    private String subscriber;
    private String subscribed;

    public String getTxt() {
        return txt;
    }

    public String getGid() {
        return gid;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public String getSubscribed() {
        return subscribed;
    }
}
