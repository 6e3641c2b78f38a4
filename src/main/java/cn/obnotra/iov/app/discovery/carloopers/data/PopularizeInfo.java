package cn.obnotra.iov.app.discovery.carloopers.data;

/**
 * A promotion row of the car-friends list: title, subtitle, icon and the page it opens.
 */
public class PopularizeInfo {
    public String title;
    public String subtitle;
    public String pic;
    public String url;
}
