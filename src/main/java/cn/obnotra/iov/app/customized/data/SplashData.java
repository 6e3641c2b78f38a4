package cn.obnotra.iov.app.customized.data;

/** Customised splash page: its HTML. */
public class SplashData {
    public String html;
}
