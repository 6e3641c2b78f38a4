package cn.obnotra.iov.app.customized.data;

/** Customised title of the home tab. */
public class HomeTitleData {
    public String title;
}
