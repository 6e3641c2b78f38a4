package cn.obnotra.iov.app.report.bean;

/**
 * The banner of a report year: its picture and the page it opens.
 */
public class Banner {
    public String picuri;
    public String uri;
}
