package cn.obnotra.iov.app.sys.data;

/** An in-app push of the command channel, posted as an event as it is. */
public class AppPushMessage {

    private String title;
    private String text;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
